package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * One text entry in a unit. name defaults to empty and textId to zero.
 */
public class DictationTextList$ListItem$TextListItem implements Serializable
{
    public String name = "";
    public int textId = 0;
}
