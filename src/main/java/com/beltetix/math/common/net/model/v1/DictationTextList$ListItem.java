package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One unit with its texts. textList starts empty rather than null.
 */
public class DictationTextList$ListItem implements Serializable
{
    public List<DictationTextList$ListItem$TextListItem> textList = new ArrayList();
    public String unitName = "";
}
