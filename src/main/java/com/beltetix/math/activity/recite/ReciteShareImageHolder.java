package com.beltetix.math.activity.recite;

public final class ReciteShareImageHolder {

    /**
     * The one shared composer; its only public constructor takes the marker argument.
     */
    public static final ReciteShareImageComposer composer = new ReciteShareImageComposer(null);

}
