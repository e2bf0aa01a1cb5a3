/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.garnoren.sellevio.Model;

public class FocusStepModel {
}
