// Stand-in for Lancet's me.ele.lancet.base.Scope (build-time AOP by ele.me): the scope of a @TargetClass.
package me.ele.lancet.base;

public enum Scope {
    SELF,
    DIRECT,
    ALL,
    LEAF,
    ALL_CHILDREN,
    LIBRARY
}
