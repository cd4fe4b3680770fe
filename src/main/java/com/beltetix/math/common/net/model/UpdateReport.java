package com.beltetix.math.common.net.model;

import java.io.Serializable;

/**
 * Response type of the update report request. It has no fields.
 */
public class UpdateReport implements Serializable
{
}
