package fr.dranetro.npcs.gui;

import static org.junit.jupiter.api.Assertions.*;

import fr.dranetro.npcs.npc.NpcManager;
import fr.dranetro.npcs.npc.ServerNpc;
import host.Launcher;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1799;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_7923;

/** The start for the GUI job tests: console lines in, screens, files and chat out; widgets are clicked at their centre. */
final class GuiGame {
    final Launcher game;

    /** Starts in dir with a preset "p1" (one label) in the world's preset folder, joins and spawns Bob. */
    GuiGame(Path dir) throws Exception {
        // Other tests rely on this preset. They assert its name "Second page" and its label "Page
        // two here".
        Path presets = Files.createDirectories(dir.resolve("world/anpc_gui_presets"));
        Files.writeString(presets.resolve("p1.json"),
                "{\"id\":\"p1\",\"name\":\"Second page\",\"nodes\":[{\"type\":\"label\",\"text\":\"Page two here\",\"x\":10,\"y\":10}]}");
        game = new Launcher(dir);
        game.start(true);
        play("join", "/anpc spawn Bob", "wait 2");
    }

    void play(String... lines) {
        game.script(List.of(lines));
    }

    ServerNpc bob() {
        // Assumes Bob is the only NPC. With no NPC at all, next() throws NoSuchElementException.
        return NpcManager.getInstance().getAllNpcs().iterator().next();
    }

    String screenName() {
        // Returns "none" rather than null, so tests can check the closed state with assertEquals.
        return game.screen() == null ? "none" : game.screen().getClass().getSimpleName();
    }

    /** Clicks the centre of a widget. */
    void click(Object widget) {
        class_339 w = (class_339) widget;
        // Integer division rounds the centre down. A one-tick wait follows every click.
        play("click " + (w.method_46426() + w.method_25368() / 2) + " " + (w.method_46427() + w.method_25364() / 2), "wait 1");
    }

    /** Clicks the visible widget of the open screen whose label is text (formatting codes ignored). */
    void click(String text) {
        class_339 w = widget(text);
        if (w == null) fail("no widget '" + text + "' on " + screenName());
        click(w);
    }

    /** True when the open screen shows a widget labelled text. */
    boolean shows(String text) {
        return widget(text) != null;
    }

    private class_339 widget(String text) {
        for (class_364 e : game.screen().method_25396()) {
            // Only widgets with field_22764 set can match. "§" plus the next character is stripped
            // so colour codes don't block a match. The first match wins.
            if (e instanceof class_339 w && w.field_22764 && w.method_25369().getString().replaceAll("§.", "").equals(text)) return w;
        }
        return null;
    }

    /** Title and element texts of the open NpcGuiScreen (or any screen field named so). */
    List<String> texts() {
        List<String> out = new ArrayList<>();
        out.add((String) get(game.screen(), "titleText"));
        // The screen needs a titleText field and an elements list whose items have a text field.
        // Otherwise get fails the test.
        for (Object el : (List<?>) get(game.screen(), "elements")) out.add((String) get(el, "text"));
        return out;
    }

    boolean said(String part) {
        // Any part of any line output so far counts, so tests clear the output when an earlier
        // line could also match.
        return game.output().stream().anyMatch(l -> l.contains(part));
    }

    int count(String itemId) {
        int n = 0;
        for (class_1799 s : game.player().method_31548().field_7547) {
            // itemId must equal the whole string. A partial id never matches.
            if (!s.method_7960() && class_7923.field_41178.method_10221(s.method_7909()).toString().equals(itemId)) n += s.method_7947();
        }
        return n;
    }

    static Object get(Object o, String name) {
        // Walks up the superclasses so fields declared in a parent class are found. setAccessible
        // opens private ones.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // A missing field fails the test instead of returning null.
        throw new AssertionError("no field " + name + " in " + o.getClass());
    }
}
