package sequences;

import functional.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The methods of source that pass filter (all of them when filter is null), then those of extra.
 */
public final class MethodSequence implements Sequence {
    public final Sequence source;
    public final Function filter;
    public final List extra;

    public MethodSequence(Sequence source, Function filter, List extra) {
        this.source = source;
        this.filter = filter;
        this.extra = extra;
    }

    @Override
    public Iterator iterator() {
        // Filled afresh on every call, so source is walked again for each iterator.
        ArrayList methods = new ArrayList();
        for (Iterator iterator = source.iterator(); iterator.hasNext(); ) {
            Object method = iterator.next();
            if (filter == null || (Boolean) filter.apply(method)) {
                methods.add(method);
            }
        }
        // extra is added unfiltered, after everything from source.
        methods.addAll(extra);
        return methods.iterator();
    }
}
