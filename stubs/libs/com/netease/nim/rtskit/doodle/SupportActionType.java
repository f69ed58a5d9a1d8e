// Stand-in for the NetEase NIM rtskit module (whiteboard); not the vendor's code.
package com.netease.nim.rtskit.doodle;

import com.netease.nim.rtskit.doodle.action.MyPath;

import java.util.HashMap;
import java.util.Map;

/** The actions a paint type (ActionTypeEnum value) draws; a DoodleView draws only registered types. */
public class SupportActionType {
    private static final SupportActionType instance = new SupportActionType();

    private final Map<Integer, Class<? extends MyPath>> types = new HashMap<>();

    public static SupportActionType getInstance() {
        return instance;
    }

    /** clazz needs a public (float x, float y, int color, int size) constructor. */
    public void addSupportActionType(int type, Class<? extends MyPath> clazz) {
        types.put(type, clazz);
    }

    /** A new action of the type starting at (x, y), or null for a type not registered. */
    MyPath newAction(int type, float x, float y, int color, int size) {
        Class<? extends MyPath> clazz = types.get(type);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getConstructor(float.class, float.class, int.class, int.class).newInstance(x, y, color, size);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
