/*
 * Copies a Source object into a Target whose fields share names but differ in type: strings become
 * an int, a boolean and a Set<Integer>, and the nested Address becomes a new Place.
 */
import java.util.List;
import java.util.Set;

import shz.core.structure.set.DefaultFieldSetter;
import shz.core.structure.set.Ignore;

/**
 * 示例: 将来源对象的字段映射到另一个类的对象
 */
public class Example {
    static class Address { String city="Hangzhou"; }

    static class Source {
        /**
         * The repeated "90" collapses once the list is copied into the Set<Integer> field.
         */
        String age="30"; String active="1"; List<String> scores=List.of("90", "85", "90");
        Address address=new Address();
        @Ignore String password="secret";
    }

    static class Place { String city; }

    static class Target { int age; boolean active; Set<Integer> scores; Place address; String password; }

    public static void main(String[] args) {
        Target target=new Target();
        new DefaultFieldSetter().set(new Source(), target);
        System.out.println("age=" + target.age + ", active=" + target.active + ", scores=" + target.scores
                + ", address.city=" + target.address.city + ", password=" + target.password);
    }
}
