package com.bradetor.net_controller_library.model;

/**
 * Query parameters of the coaching list. TeachActivity declares a field of this type and never
 * fills it, so the class carries no members.
 */
public class TeachParams {
}
