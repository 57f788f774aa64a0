/*
 * IOException subtype whose only addition is a constructor taking a message.
 */
package com.mellerex.hz12345Public.util.encoder;

import java.io.IOException;

public class CEFormatException extends IOException {
    public CEFormatException(String s) {
        super(s);
    }
}
