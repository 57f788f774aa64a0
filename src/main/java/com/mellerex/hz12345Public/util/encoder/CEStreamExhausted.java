/*
 * Message-less IOException subtype, told apart from other I/O failures only by its type.
 */
package com.mellerex.hz12345Public.util.encoder;

import java.io.IOException;

public class CEStreamExhausted extends IOException {}
