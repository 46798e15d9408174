/*
 * Wraps a failure to write the document and keeps the cause's message.
 */
package com.brabeza;

/**
 * Thrown when the document can't be written
 */
public class ExportException extends Exception {
    public ExportException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
