// Stand-in for Firebase Firestore (not served here): documents kept in memory per process, with
// queries (whereEqualTo, orderBy, limit) and snapshot listeners that are called on every change.
// Only the members the app calls; answers come back as completed Tasks on the main thread.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestoreSettings private constructor(val persistenceEnabled: Boolean) {
    class Builder {
        private var persistence = true
        /** Persistence on or off (the app turns it off). */
        fun f(enabled: Boolean): Builder = setPersistenceEnabled(enabled)
        fun setPersistenceEnabled(enabled: Boolean): Builder { persistence = enabled; return this }
        fun build() = FirebaseFirestoreSettings(persistence)
    }
}

class FirebaseFirestoreException(message: String) : Exception(message)

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestore private constructor(val name: String) {
    internal val docs = ConcurrentHashMap<String, MutableMap<String, Any?>>()
    internal val listeners = CopyOnWriteArrayList<() -> Unit>()
    var firestoreSettings: FirebaseFirestoreSettings = FirebaseFirestoreSettings.Builder().build()
        private set

    fun setFirestoreSettings(settings: FirebaseFirestoreSettings) { firestoreSettings = settings }

    fun collection(path: String) = CollectionReference(this, path)
    fun c(path: String) = collection(path)

    fun document(path: String): DocumentReference =
        DocumentReference(this, path.substringBeforeLast('/'), path.substringAfterLast('/'))

    internal fun changed() {
        val main = Handler(Looper.getMainLooper())
        for (l in listeners) main.post { l() }
    }

    companion object {
        private val instances = ConcurrentHashMap<String, FirebaseFirestore>()
        private val gson = Gson()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instances.getOrPut("[DEFAULT]") { FirebaseFirestore("[DEFAULT]") }

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseFirestore = instances.getOrPut(app.name) { FirebaseFirestore(app.name) }

        /** Objects are stored as maps, the way Firestore stores POJOs. */
        @Suppress("UNCHECKED_CAST")
        internal fun toMap(data: Any?): MutableMap<String, Any?> = when (data) {
            null -> mutableMapOf()
            is Map<*, *> -> LinkedHashMap(data as Map<String, Any?>)
            else -> gson.fromJson(gson.toJson(data), LinkedHashMap::class.java) as MutableMap<String, Any?>
        }

        internal fun <T> fromMap(data: Map<String, Any?>, cls: Class<T>): T = gson.fromJson(gson.toJson(data), cls)
    }
}

open class Query internal constructor(
    val firestore: FirebaseFirestore,
    val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val order: List<Pair<String, Boolean>> = emptyList(),
    private val max: Long = -1
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query = Query(firestore, path, filters + (field to value), order, max)
    fun H(field: String, value: Any?): Query = whereEqualTo(field, value)
    fun orderBy(field: String): Query = orderBy(field, Direction.ASCENDING)
    fun orderBy(field: String, direction: Direction): Query =
        Query(firestore, path, filters, order + (field to (direction == Direction.DESCENDING)), max)
    fun u(field: String): Query = orderBy(field)
    fun limit(n: Long): Query = Query(firestore, path, filters, order, n)

    internal fun snapshot(): QuerySnapshot {
        val prefix = "$path/"
        var hits = firestore.docs.entries
            .filter { it.key.startsWith(prefix) && !it.key.substring(prefix.length).contains('/') }
            .filter { e -> filters.all { (f, v) -> same(e.value[f], v) } }
            .map { DocumentSnapshot(DocumentReference(firestore, path, it.key.substring(prefix.length)), it.value) }
        for ((field, desc) in order.reversed()) {
            val cmp = Comparator<DocumentSnapshot> { a, b -> compare(a.get(field), b.get(field)) }
            hits = hits.sortedWith(if (desc) cmp.reversed() else cmp)
        }
        if (max >= 0) hits = hits.take(max.toInt())
        return QuerySnapshot(this, hits)
    }

    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val l = { listener.onEvent(snapshot(), null) }
        firestore.listeners.add(l)
        Handler(Looper.getMainLooper()).post(l)
        return ListenerRegistration { firestore.listeners.remove(l) }
    }

    private fun same(a: Any?, b: Any?): Boolean =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

    @Suppress("UNCHECKED_CAST")
    private fun compare(a: Any?, b: Any?): Int = when {
        a == null && b == null -> 0
        a == null -> -1
        b == null -> 1
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        else -> (a as Comparable<Any>).compareTo(b)
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    val id: String get() = path.substringAfterLast('/')
    fun document(): DocumentReference = document(UUID.randomUUID().toString().replace("-", "").take(20))
    fun document(id: String) = DocumentReference(firestore, path, id)
    fun add(data: Any): Task<DocumentReference> {
        val ref = document()
        ref.set(data)
        return Tasks.forResult(ref)
    }
}

class DocumentReference internal constructor(val firestore: FirebaseFirestore, val parentPath: String, val id: String) {
    val path: String get() = "$parentPath/$id"

    fun collection(name: String) = CollectionReference(firestore, "$path/$name")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, firestore.docs[path]))

    fun set(data: Any): Task<Void?> {
        firestore.docs[path] = FirebaseFirestore.toMap(data)
        firestore.changed()
        return Tasks.forResult(null)
    }

    fun update(field: String, value: Any?): Task<Void?> = update(mapOf(field to value))

    fun update(data: Map<String, Any?>): Task<Void?> {
        val doc = firestore.docs[path] ?: return Tasks.forException(FirebaseFirestoreException("NOT_FOUND: $path"))
        doc.putAll(data)
        firestore.changed()
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void?> {
        firestore.docs.remove(path)
        firestore.changed()
        return Tasks.forResult(null)
    }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        val l = { listener.onEvent(DocumentSnapshot(this, firestore.docs[path]), null) }
        firestore.listeners.add(l)
        Handler(Looper.getMainLooper()).post(l)
        return ListenerRegistration { firestore.listeners.remove(l) }
    }
}

open class DocumentSnapshot internal constructor(val reference: DocumentReference, private val map: Map<String, Any?>?) {
    val id: String get() = reference.id
    val data: Map<String, Any?>? get() = map?.let { LinkedHashMap(it) }
    fun exists(): Boolean = map != null
    fun contains(field: String): Boolean = map?.containsKey(field) == true
    fun get(field: String): Any? = map?.get(field)
    fun getString(field: String): String? = map?.get(field)?.toString()
    fun getLong(field: String): Long? = (map?.get(field) as? Number)?.toLong()
    fun getDouble(field: String): Double? = (map?.get(field) as? Number)?.toDouble()
    fun getBoolean(field: String): Boolean? = map?.get(field) as? Boolean
    fun <T> toObject(cls: Class<T>): T? = map?.let { FirebaseFirestore.fromMap(it, cls) }
}

class QueryDocumentSnapshot internal constructor(reference: DocumentReference, map: Map<String, Any?>) :
    DocumentSnapshot(reference, map)

class QuerySnapshot internal constructor(val query: Query, hits: List<DocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> = hits
    private val items = hits.map { QueryDocumentSnapshot(it.reference, it.data ?: emptyMap()) }
    val isEmpty: Boolean get() = items.isEmpty()
    fun size(): Int = items.size
    override fun iterator(): Iterator<QueryDocumentSnapshot> = items.iterator()
    fun <T> toObjects(cls: Class<T>): List<T> = items.mapNotNull { it.toObject(cls) }
}
