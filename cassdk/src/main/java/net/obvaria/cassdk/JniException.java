/*
 * Unchecked exception with an optional message, needing no throws clause.
 */
package net.obvaria.cassdk;

public class JniException extends RuntimeException {
	public JniException() {
		super();
	}

	public JniException(String message) {
		super(message);
	}
	private static final long serialVersionUID = -1635648067903740798L;
}
