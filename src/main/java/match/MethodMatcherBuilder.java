package match;

import sequences.MethodSequence;

/**
 * Method candidates of the class type.
 */
public final class MethodMatcherBuilder extends MatcherBuilder {
    /**
     * Left null by the constructor; whoever builds this sets it.
     */
    public Class type;

    public MethodMatcherBuilder(MethodSequence candidates) {
        super(candidates);
    }
}
