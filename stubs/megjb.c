/* Stand-in for libmegjb.so, the native library of a carrier game SDK that can't be had here: it only needs to load. */
int megjb_loaded = 1;
