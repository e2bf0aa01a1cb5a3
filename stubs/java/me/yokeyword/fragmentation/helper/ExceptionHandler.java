// Stand-in for the Fragmentation library (me.yokeyword.fragmentation.helper.ExceptionHandler),
// which no registry serves: receives fragment-transaction failures when debug mode is off.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
