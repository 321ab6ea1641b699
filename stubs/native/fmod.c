/* Stand-in for the FMOD sound library (libfmod.so): MainActivity loads it, no Java code calls into it. */
