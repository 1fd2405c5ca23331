package com.calverex.smart.dsl.base;

/**
 * Marks the use-case channel interfaces of the DSL layer (login, intelligence, route) as one
 * family; it has no members.
 */
public interface IBaseKeep {
}
