/*
 * Swing transfer handler subclass that adds no behavior of its own.
 */
package com.ti.et.phoenix.app.web.document.controller;

import javax.swing.TransferHandler;

public class PlayerTransferHandler extends TransferHandler {
    
    private static final long serialVersionUID = 1L;
}
