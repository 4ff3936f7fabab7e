/*
 * Declares an abstract TaskCallback base that adds no members of its own.
 */
package app.dispatch;

public abstract class BaseCallback implements TaskCallback {
}
