/*
 * Contract for queuing, cancelling, or directly running a request.
 */
package com.pf.babytingrapidly.net.upload;

public interface HttpController {

	public void sendRequest();

	public void cancelRequest();

	public Object doRequest();
}
