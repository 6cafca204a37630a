package com.ti.et.navnetcommproxy;

import com.ti.eps.pxconnect.app.PXStatus;

/**
 * Status of a handheld operation: progress, error and cancel, as PXStatus keeps them.
 */
public class ProgressStatus extends PXStatus {
}
