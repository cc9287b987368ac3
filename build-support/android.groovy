// Puts the Android libraries on the class paths and makes R: Maven alone can't resolve AARs.
// 1. resolves the coordinates of the property android.libraries with their whole graph (a version
//    named there wins, else the highest one in the graph; one version for each android.families group),
// 2. unpacks each AAR under target/aars and adds its jars to the project's resolved artifacts,
// 3. links src/main/res with the AARs' res with aapt, compiles the app's R and each library's R
//    (its own symbols, the final ids) into target/r-classes, which joins the class path too,
// 4. writes Robolectric's test_config.properties.
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.collection.DependencyCollectionException
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.resolution.ArtifactRequest
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def system = session.container.lookup(RepositorySystem)
def rs = new DefaultRepositorySystemSession(session.repositorySession)
rs.dependencyGraphTransformer = null
def repos = project.remoteProjectRepositories

def cmp = { String a, String b -> new ComparableVersion(a).compareTo(new ComparableVersion(b)) }
def log = { String m -> println "[android] $m" }

def pins = new LinkedHashMap<String, String>()
project.properties['android.libraries'].trim().split(/\s+/).each { c ->
    def p = c.split(':'); pins["${p[0]}:${p[1]}".toString()] = p[2]
}
def families = project.properties['android.families'].trim().split(/\s+/) as Set
def familyVersion = [:]
pins.each { ga, v ->
    def g = ga.split(':')[0]
    if (g in families && (familyVersion[g] == null || cmp(v, familyVersion[g]) > 0)) familyVersion[g] = v
}

// 1. the graph
def cache = new File(target, 'android-libraries.txt')
def stamp = (project.file.text).hashCode().toString()
def chosen = new LinkedHashMap<String, String>()
def cached = cache.exists() ? cache.readLines() : []
if (cached && cached[0] == stamp) {
    cached.drop(1).each { def p = it.split(' '); chosen[p[0]] = p[1] }
} else {
    def request = new CollectRequest()
    request.repositories = repos
    pins.each { ga, v -> def p = ga.split(':'); request.addDependency(new Dependency(new DefaultArtifact(p[0], p[1], 'jar', v), 'compile')) }
    def root
    try { root = system.collectDependencies(rs, request).root } catch (DependencyCollectionException e) {
        log "collection incomplete: ${e.message}"; root = e.result.root
    }
    def found = new LinkedHashMap<String, String>()
    def seen = Collections.newSetFromMap(new IdentityHashMap())
    def queue = new ArrayDeque(root.children)
    while (!queue.isEmpty()) {
        def node = queue.poll()
        if (!seen.add(node)) continue
        def dep = node.dependency
        if (dep == null || dep.scope in ['test', 'provided', 'system'] || dep.optional) continue
        def art = node.artifact
        def ga = "${art.groupId}:${art.artifactId}".toString()
        if (!found.containsKey(ga) || cmp(art.version, found[ga]) > 0) found[ga] = art.version
        queue.addAll(node.children)
    }
    pins.each { ga, v -> if (!found.containsKey(ga)) found[ga] = v }
    found.each { ga, v -> chosen[ga] = pins[ga] ?: familyVersion[ga.split(':')[0]] ?: v }
}

// 2. the artifacts
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def mavenJars = project.artifacts.findAll { it.file?.name?.endsWith('.jar') }
def mavenOwn = mavenJars.collect { "${it.groupId}:${it.artifactId}".toString() } as Set
def added = []
def aars = []   // unpacked AAR folders
def addJar = { String g, String a, String v, File f, String scope = 'compile' ->
    def art = new org.apache.maven.artifact.DefaultArtifact(g, a, v, scope, 'jar', null, handler)
    art.file = f
    added << art
}
def resolve = { String g, String a, String v ->
    for (ext in ['aar', 'jar']) {
        try { return system.resolveArtifact(rs, new ArtifactRequest(new DefaultArtifact(g, a, ext, v), repos, null)).artifact.file }
        catch (Exception ignored) { }
    }
    null
}
def unpack = { File file, String a, String v ->
    def dir = new File(target, "aars/$a-$v")
    if (!new File(dir, '.unpacked').exists()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(file).withCloseable { zip ->
            zip.entries().each { e ->
                if (e.directory) return
                def out = new File(dir, e.name); out.parentFile.mkdirs()
                out.withOutputStream { o -> zip.getInputStream(e).withCloseable { o << it } }
            }
        }
        rewriteRes(new File(dir, 'res'))
        new File(dir, '.unpacked').text = ''
    }
    dir
}
def kept = new LinkedHashMap<String, String>()
chosen.each { ga, v ->
    def (g, a) = ga.split(':')
    if (ga in mavenOwn) { kept[ga] = v; return }
    def file = resolve(g, a, v)
    if (file == null) return  // a pom-only module
    kept[ga] = v
    if (file.name.endsWith('.aar')) {
        def dir = unpack(file, a, v)
        if (new File(dir, 'classes.jar').exists()) addJar(g, a, v, new File(dir, 'classes.jar'))
        new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.eachWithIndex { j, i -> addJar(g, "$a-lib$i", v, j) }
        aars << dir
    } else if (file.name.endsWith('.jar')) {
        addJar(g, a, v, file)
    }
}
// test-only AARs (pom property android.test.libraries): their classes on the test class path alone
(project.properties['android.test.libraries'] ?: '').trim().split(/\s+/).findAll { it }.each { c ->
    def (g, a, v) = c.split(':')
    def dir = unpack(resolve(g, a, v), a, v)
    addJar(g, a, v, new File(dir, 'classes.jar'), 'test')
}
cache.parentFile.mkdirs()
cache.text = ([stamp] + kept.collect { ga, v -> "$ga $v" }).join('\n')

// aapt v1 reads what aapt2 writes only after these rewrites
def rewriteRes(File res) {
    if (!res.isDirectory()) return
    def macros = [:]
    res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { m -> macros[m[1]] = m[2] }
        }
    }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.text
        def o = t
        t = t.replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, '')
        t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
        t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        t = t.replaceAll(/<dimen name="([^"]+)">([-0-9.]+%p?)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->
                def names = [] as Set
                block.replaceAll(/<attr\b[^>]*?name="(android:[^"]+)"[^>]*?(\/>|>\s*<\/attr>)/) { all, n, end ->
                    names.add(n) ? "<attr name=\"$n\"/>" : ''
                }
            }
        } else {
            t = t.replaceAll(/"@id\//, '"@+id/')
        }
        if (t != o) f.text = t
    }
}

// 3. resources and R
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def rSrc = new File(target, 'r-src'), rClasses = new File(target, 'r-classes'), apk = new File(target, 'resources.ap_')
def assets = new File(base, 'src/main/assets')
def inputs = [manifest, project.file]
[appRes, assets].each { dir -> if (dir.exists()) dir.eachFileRecurse { inputs << it } }
def newest = inputs.findAll { it.exists() }.collect { it.lastModified() }.max() ?: 0
if (!apk.exists() || apk.lastModified() < newest) {
    def androidJar = project.properties['aapt.android.jar'].split(':')
    def frameworkJar = resolve(androidJar[0], androidJar[1], androidJar[2])
    rSrc.deleteDir(); rSrc.mkdirs(); rClasses.deleteDir(); rClasses.mkdirs()
    def symbols = new File(target, 'r-txt'); symbols.mkdirs()
    def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
               '-I', frameworkJar.path, '-J', rSrc.path, '--output-text-symbols', symbols.path, '-F', apk.path]
    if (appRes.exists()) cmd += ['-S', appRes.path]
    if (assets.isDirectory()) cmd += ['-A', assets.path]
    aars.each { dir -> if (new File(dir, 'res').isDirectory()) cmd += ['-S', new File(dir, 'res').path] }
    def proc = cmd.execute()
    def err = new StringBuffer(); proc.consumeProcessErrorStream(err); proc.inputStream.text
    if (proc.waitFor() != 0) { apk.delete(); throw new RuntimeException("aapt failed:\n$err") }
    // every library's R: its own symbols with the final ids
    def finalIds = [:]
    new File(symbols, 'R.txt').eachLine { l -> def p = l.split(' ', 4); finalIds["${p[1]} ${p[2]}".toString()] = l }
    def byPackage = new TreeMap<String, Set>()
    aars.each { dir ->
        def rtxt = new File(dir, 'R.txt'), man = new File(dir, 'AndroidManifest.xml')
        if (!rtxt.exists() || rtxt.length() == 0 || !man.exists()) return
        def pkg = (man.text =~ /package="([^"]+)"/)[0][1]
        if (pkg == 'noice.app') return
        def set = byPackage.computeIfAbsent(pkg) { new LinkedHashSet() }
        rtxt.eachLine { l -> def p = l.split(' ', 4); if (p.length == 4) set << "${p[1]} ${p[2]}".toString() }
    }
    byPackage.each { pkg, keys ->
        def types = new TreeMap<String, List>()
        keys.each { k -> def line = finalIds[k]; if (line) types.computeIfAbsent(k.split(' ')[0]) { [] } << line }
        def src = new StringBuilder("package $pkg;\npublic final class R {\n")
        types.each { type, lines ->
            src << "public static final class $type {\n"
            lines.each { l ->
                def p = l.split(' ', 4)
                src << (p[0] == 'int[]' ? "public static final int[] ${p[2]} = ${p[3]};\n" : "public static final int ${p[2]} = ${p[3]};\n")
            }
            src << "}\n"
        }
        src << "}\n"
        def out = new File(rSrc, pkg.replace('.', '/') + '/R.java'); out.parentFile.mkdirs(); out.text = src.toString()
    }
    def sources = []
    rSrc.eachFileRecurse { if (it.name.endsWith('.java')) sources << it.path }
    def javac = javax.tools.ToolProvider.systemJavaCompiler
    if (javac.run(null, null, null, *(['-nowarn', '-d', rClasses.path, '--release', '17'] + sources)) != 0) {
        apk.delete(); throw new RuntimeException('R classes failed to compile')
    }
    log "linked ${aars.size()} libraries' resources; R for ${byPackage.size() + 1} packages"
}
addJar('noice', 'r-classes', '1', rClasses)
project.setResolvedArtifacts(new LinkedHashSet(mavenJars + added))
project.addCompileSourceRoot(new File(base, 'stubs').path)

// 4. Robolectric's view of the app
def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=noice.app\n"
log "${added.size()} class path entries"
