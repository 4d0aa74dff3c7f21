package match;

import sequences.Sequence;

/**
 * The candidates a matcher picks from.
 */
public class MatcherBuilder {
    /**
     * A sequence, so each iterator() walks the candidates anew.
     */
    public final Sequence candidates;

    public MatcherBuilder(Sequence candidates) {
        this.candidates = candidates;
    }
}
