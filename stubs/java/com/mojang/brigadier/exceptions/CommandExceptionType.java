// Stand-in for Brigadier com.mojang.brigadier.exceptions.CommandExceptionType: plain working replacement.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
