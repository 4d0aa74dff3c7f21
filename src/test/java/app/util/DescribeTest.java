/*
 * Checks, under Robolectric, that HookUtils.describeClass yields a class's own source methods
 * followed by its interface's methods and records the class as the type, and that describeFields
 * yields only fields the class itself declares.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import match.MethodMatcherBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DescribeTest {
    interface Greeter {
        String greet();
    }

    public static class Base {
        public int inheritedField;

        public void inherited() {
        }
    }

    public static class Sample extends Base implements Greeter {
        int count;
        String name;

        @Override
        public String greet() {
            // The lambda gives Sample a synthetic method, which must not appear among the
            // described methods.
            Runnable bump = () -> count++;
            bump.run();
            return name;
        }
    }

    @Test
    public void describesOwnMethodsThenInterfaceMethodsAndOwnFields() throws Exception {
        MethodMatcherBuilder methods = HookUtils.describeClass(Sample.class);
        List<Object> found = new ArrayList<>();
        methods.candidates.iterator().forEachRemaining(found::add);
        // Base.inherited is absent, and the interface method comes after the class's own.
        assertEquals(List.of(Sample.class.getDeclaredMethod("greet"), Greeter.class.getDeclaredMethod("greet")), found);
        assertEquals(Sample.class, methods.type);

        Set<Object> fields = new HashSet<>();
        HookUtils.describeFields(Sample.class).candidates.iterator().forEachRemaining(fields::add);
        // Compared as sets, so field order does not matter; Base's inheritedField must be absent.
        assertEquals(Set.of(Sample.class.getDeclaredField("count"), Sample.class.getDeclaredField("name")), fields);
    }
}
