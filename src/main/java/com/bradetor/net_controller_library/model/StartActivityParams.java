/*
 * Declares no members of its own, so it behaves exactly as ActivityEntity under a separate type
 * name.
 */
package com.bradetor.net_controller_library.model;

public class StartActivityParams extends ActivityEntity {
}
