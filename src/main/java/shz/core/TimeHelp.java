/*
 * Converts several time representations to java.time types and Date. Every method first normalises
 * its input to a ZonedDateTime in the system default zone through toZdt, so a null input always
 * gives null.
 */
package shz.core;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;

/**
 * 时间转化, 使用系统默认时区
 */
public final class TimeHelp {
    private TimeHelp() { }

    /** 转化为 {@link ZonedDateTime}, 数字为毫秒时间戳, 文本为 yyyy-MM-dd[( |T)HH:mm:ss] */
    public static ZonedDateTime toZdt(Object value) {
        if(value == null) return null;
        ZoneId zone=ZoneId.systemDefault();
        // An existing ZonedDateTime keeps its own zone rather than being moved to the default
        // zone.
        if(value instanceof ZonedDateTime zdt) return zdt;
        if(value instanceof LocalDateTime ldt) return ldt.atZone(zone);
        if(value instanceof LocalDate ld) return ld.atStartOfDay(zone);
        if(value instanceof Instant instant) return instant.atZone(zone);
        // A Date is reduced to its epoch milliseconds and then handled by the Number branch below.
        if(value instanceof Date date) value=date.getTime();
        if(value instanceof Number n) return Instant.ofEpochMilli(n.longValue()).atZone(zone);
        String s=value.toString();
        // A length of exactly 10 matches yyyy-MM-dd, which is taken at midnight. Any other text
        // has spaces swapped for T, so "yyyy-MM-dd HH:mm:ss" parses like the ISO form.
        return s.length() == 10 ? LocalDate.parse(s).atStartOfDay(zone) : LocalDateTime.parse(s.replace(' ', 'T')).atZone(zone);
    }

    /** 转化为 {@link LocalDateTime} */
    public static LocalDateTime toLdt(Object value) {
        ZonedDateTime zdt=toZdt(value);
        return zdt == null ? null : zdt.toLocalDateTime();
    }

    /** 转化为 {@link Instant} */
    public static Instant toInstant(Object value) {
        ZonedDateTime zdt=toZdt(value);
        return zdt == null ? null : zdt.toInstant();
    }

    /** 转化为 {@link Date} */
    public static Date toDate(Object value) {
        Instant instant=toInstant(value);
        return instant == null ? null : Date.from(instant);
    }

    /** 转化为 {@link LocalTime}, 另支持 HH:mm 及 HH:mm:ss */
    public static LocalTime toLt(Object value) {
        // Strings of at most eight characters, such as HH:mm (5) or HH:mm:ss (8), go straight to
        // LocalTime.parse. Longer strings and other types take the date-time path.
        if(value instanceof String s && s.length() <= 8) return LocalTime.parse(s);
        LocalDateTime ldt=toLdt(value);
        return ldt == null ? null : ldt.toLocalTime();
    }
}
