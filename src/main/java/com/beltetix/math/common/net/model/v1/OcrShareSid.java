package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Response of the share sid request. sid defaults to an empty string.
 */
public class OcrShareSid implements Serializable
{
    public String sid = "";
}
