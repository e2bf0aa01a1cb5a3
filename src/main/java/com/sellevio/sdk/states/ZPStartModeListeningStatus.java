/*
 * Two bare constants with no values or methods, one for exiting and one for going back to the
 * start.
 */
package com.sellevio.sdk.states;

public enum ZPStartModeListeningStatus {
  StatusExit,
  StatusBackToStart,
}
