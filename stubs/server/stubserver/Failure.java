/*
 * Part of the stand-in for the vendor's servers (replacement used by the tests and the start
 * command). A refused request: the code goes back to the app as {"status":0,"msg":{"r":code}}.
 */
package stubserver;

class Failure extends Exception {
	final int code;

	Failure(int code, String why) {
		super(why);
		this.code = code;
	}
}
