/*
 * Lists the custom error kinds that CustomExceptionUtils turns into toast messages.
 */
package com.garnoren.sellevio.Utils;

public enum CustomException {
    ExceptionReadStatusNotTheSame
}
