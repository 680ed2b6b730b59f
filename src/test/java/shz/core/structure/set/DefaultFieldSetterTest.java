/*
 * Exercises DefaultFieldSetter through whole-object copying from Src to Dst, per-field setting of
 * container and bean fields, and direct parse calls for simple, enum and time types. Time
 * expectations are built from the system default zone, so they hold in any zone.
 */
package shz.core.structure.set;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import shz.core.constant.NullConstant;
import shz.core.enums.IEnum;

class DefaultFieldSetterTest {
    final DefaultFieldSetter setter=new DefaultFieldSetter();

    static class Inner { String name="n"; }

    static class Other { String name; }

    static class Src { String num="7"; String text; @Ignore String secret="s"; }

    static class Prefix implements IValueMapper {
        public Object value(Object target, Field field, Map<String, ?> map) { return "m" + map.get("num"); }
    }

    static class Nothing implements IValueMapper {
        public Object value(Object target, Field field, Map<String, ?> map) { return null; }
    }

    static class Dst {
        int num; String text="keep"; String secret="old";
        /**
         * Prefix reads num from the source map and gives "m7". Nothing returns null, which leaves
         * kept unchanged.
         */
        @ValueMapper(Prefix.class) String mapped; @ValueMapper(Nothing.class) String kept="kept";
        List<Integer> list; Set<Long> set; Map<String, Integer> map; Integer[] array; Other other;
    }

    enum Level implements IEnum<String, String> {
        LOW("1", "one"), HIGH("2", "low");

        final String code, value;

        Level(String code, String value) { this.code=code; this.value=value; }

        public String getCode() { return code; }

        public String getValue() { return value; }
    }

    @Test
    void copiesSourceFields() {
        Dst dst=new Dst();
        assertTrue(setter.set(new Src(), dst));
        assertEquals(7, dst.num);
        assertEquals("keep", dst.text);
        assertEquals("old", dst.secret);
        // A source with no fields has nothing to copy, and the call is expected to report false.
        assertFalse(setter.set(new Object(), new Dst()));
        assertFalse(setter.set(new Src(), null));
    }

    @Test
    void usesValueMappers() {
        Dst dst=new Dst();
        setter.set(new Src(), dst);
        assertEquals("m7", dst.mapped);
        assertEquals("kept", dst.kept);
    }

    @Test
    void setsContainerAndBeanFields() throws Exception {
        Dst dst=new Dst();
        assertTrue(setter.set(dst, Dst.class.getDeclaredField("list"), new String[]{"1", "2"}));
        // Duplicates collapse once converted to Long in the set.
        assertTrue(setter.set(dst, Dst.class.getDeclaredField("set"), List.of("3", "3")));
        // The bean is flattened to its non-null, non-ignored fields, so only num survives,
        // converted to Integer 7.
        assertTrue(setter.set(dst, Dst.class.getDeclaredField("map"), new Src()));
        assertTrue(setter.set(dst, Dst.class.getDeclaredField("array"), List.of("5")));
        assertTrue(setter.set(dst, Dst.class.getDeclaredField("other"), new Inner()));
        // A plain string is neither a collection nor an array, so the list keeps [1, 2].
        assertFalse(setter.set(dst, Dst.class.getDeclaredField("list"), "6"));
        assertEquals(List.of(1, 2), dst.list);
        assertEquals(Set.of(3L), dst.set);
        assertEquals(Map.of("num", 7), dst.map);
        assertArrayEquals(new Integer[]{5}, dst.array);
        assertEquals("n", dst.other.name);
    }

    @Test
    void parsesSimpleTypesAndEnums() {
        assertEquals(false, setter.parse("0", boolean.class));
        assertEquals(true, setter.parse("1", Boolean.class));
        assertEquals('\0', setter.parse("", char.class));
        assertEquals(Thread.State.NEW, setter.parse("new", Thread.State.class));
        assertEquals(Level.HIGH, setter.parse("2", Level.class));
        assertEquals(Level.LOW, setter.parse("one", Level.class));
        // Expected to resolve to LOW even though HIGH's value is also "low", so a name match takes
        // precedence.
        assertEquals(Level.LOW, setter.parse("low", Level.class));
        // Text that fails to parse as a number gives null. A type with no parse rule gives the
        // sentinel instead.
        assertNull(setter.parse("x1", int.class));
        assertSame(NullConstant.OBJECT, setter.parse("x", Dst.class));
    }

    @Test
    void parsesTimeTypes() {
        LocalDateTime ldt=LocalDateTime.of(2024, 5, 6, 7, 8, 9);
        ZonedDateTime zdt=ldt.atZone(ZoneId.systemDefault());
        // Epoch milliseconds of the same wall-clock time, used to check that numbers are read as
        // millisecond timestamps.
        long ms=zdt.toInstant().toEpochMilli();
        assertEquals(ldt, setter.parse("2024-05-06 07:08:09", LocalDateTime.class));
        assertEquals(ldt, setter.parse("2024-05-06T07:08:09", LocalDateTime.class));
        assertEquals(LocalDate.of(2024, 5, 6), setter.parse("2024-05-06", LocalDate.class));
        // A five-character HH:mm string takes the direct LocalTime path.
        assertEquals(LocalTime.of(7, 8), setter.parse("07:08", LocalTime.class));
        assertEquals(zdt, setter.parse(ms, ZonedDateTime.class));
        assertEquals(zdt.toInstant(), setter.parse(ms, Instant.class));
        assertEquals(new Date(ms), setter.parse(ms, Date.class));
    }
}
