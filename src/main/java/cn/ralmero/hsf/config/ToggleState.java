/*
 * Two-state switch mapped to 0 and 1; fromValue turns a stored int back into a state.
 */
package cn.ralmero.hsf.config;

/**
 * 开关的状态
 */
public enum ToggleState {
    CLOSE(0),
    OPEN(1);

    private int value;

    ToggleState(int value)
    {
        this.value = value;
    }

    public static ToggleState fromValue(int value)
    {
        ToggleState[] values = ToggleState.values();
        for(ToggleState state : values)
        {
            if (state.getValue() == value)
                return state;
        }

        // Any unmatched value, for example 2 or -1, falls back to CLOSE.
        return CLOSE;
    }

    public int getValue()
    {
        return value;
    }
}
