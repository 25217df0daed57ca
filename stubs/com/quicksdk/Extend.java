// Stand-in for the Quick SDK, a sign-in and billing service that is not here: the channel type.
package com.quicksdk;

public class Extend {
    private static final Extend instance = new Extend();
    /** The channel the game is published on; a test may set it. */
    public static int channelType = 0;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return channelType;
    }
}
