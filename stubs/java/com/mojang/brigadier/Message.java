// Stand-in for Brigadier com.mojang.brigadier.Message: plain working replacement.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
