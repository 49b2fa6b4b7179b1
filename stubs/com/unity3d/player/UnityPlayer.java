// Stand-in for Unity's player view (the engine is not here): a plain FrameLayout that only lets
// candy.Main run.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }
}
