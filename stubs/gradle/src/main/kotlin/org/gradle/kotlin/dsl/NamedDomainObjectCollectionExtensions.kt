// Stand-in for Gradle's Kotlin DSL (org.gradle.kotlin.dsl, gradle-kotlin-dsl: no registry serves it),
// with only the member ProtobufConfiguratorExts.kt calls: the get(name) operator on named collections.
package org.gradle.kotlin.dsl

import org.gradle.api.NamedDomainObjectCollection

/** The element with this name; an unknown name fails with Gradle's UnknownDomainObjectException. */
operator fun <T> NamedDomainObjectCollection<T>.get(name: String): T = getByName(name)
