package com.ti.eps.pxconnect.util.webUpdate;

import java.util.logging.Logger;

/**
 * Base of the program's web update helpers: their log.
 */
public class SwUpgradeHandler
{
    /**
     * One logger, named after this class, shared by all subclasses.
     */
    protected static final Logger LOG = Logger.getLogger(SwUpgradeHandler.class.getName());
}
