/*
 * Stand-in for the game's native side: the game's native library stand-in (stubs/native/game.c)
 * hands every notification of QSDKObserver and QShareSDK here; each one is kept and printed as a line.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameNotifications {

    private static final List<String> RECEIVED = new ArrayList<>();

    public static synchronized void record(String method, Object[] args) {
        String line = method + Arrays.toString(args);
        RECEIVED.add(line);
        System.out.println("game <- " + line);
    }

    public static synchronized List<String> received() {
        return new ArrayList<>(RECEIVED);
    }

    public static synchronized void clear() {
        RECEIVED.clear();
    }
}
