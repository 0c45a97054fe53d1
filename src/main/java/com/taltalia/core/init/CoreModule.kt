package com.taltalia.core.init

import org.koin.dsl.module

/** Koin definitions of the core module; it has none of its own yet. */
val coreModule = module { }
