// Stand-in for Minecraft 1.21.1 net.minecraft.world.EntityView (intermediary class_1924): entity queries of a world.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;
import org.jetbrains.annotations.Nullable;

public interface class_1924 {
    /** getOtherEntities(except, box, predicate) */
    List<class_1297> method_8333(@Nullable class_1297 except, class_238 box, Predicate<? super class_1297> predicate);

    /** getEntitiesByClass */
    <T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate);

    /** getPlayers */
    List<? extends class_1657> method_18456();

    /** getOtherEntities(except, box) */
    default List<class_1297> method_8335(@Nullable class_1297 except, class_238 box) {
        return method_8333(except, box, e -> !e.method_7325());
    }
}
