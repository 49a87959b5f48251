package com.fenvinix.game;

/** The saved game's record; the title screen only holds a reference to it. */
public class RecordUsed {
}
