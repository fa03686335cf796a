/*
 * Abstract base for the MxDesk requests; it declares no members.
 */
package brileria.sm.setup;

public abstract class RequestMxDesk extends Request {
}
