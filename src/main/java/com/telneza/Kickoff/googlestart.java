package com.telneza.Kickoff;

/**
 * The launcher activity; the SimpleGame and SampleApp activities it extends start the game.
 */
public class googlestart extends com.telneza.SimpleGame.GL2JNIActivity {
}
