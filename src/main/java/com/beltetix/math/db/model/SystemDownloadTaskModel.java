package com.beltetix.math.db.model;

/**
 * The table of the system's download tasks, registered with DatabaseManager at start.
 */
public class SystemDownloadTaskModel {
}
