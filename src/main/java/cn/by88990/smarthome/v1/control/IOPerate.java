/*
 * Callback that delivers one integer result code from an operation.
 */
package cn.by88990.smarthome.v1.control;

public interface IOPerate {
void onResult(int result);
}
