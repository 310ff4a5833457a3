package com.galvonex.request;

/** Marks models whose field names must survive shrinking (they are filled by Gson). */
public interface IProguardKeeper {
}
