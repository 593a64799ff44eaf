/*
 * Wraps a platform PackageManager so that lookups naming a package below the host application's
 * package resolve against the host package instead. Each override either forwards straight to the
 * wrapped manager or calls the same-named method on it by name through Reflect, and most of the
 * Reflect-based ones fall back to a default value when the call throws. Name rewriting always goes
 * through getReallyPkgName, which reads the host name from context on every call. ComponentName
 * arguments are rebuilt with the mapped package and the original class name. Both constructor
 * properties are var, so reassigning context or basePkgMgr changes how every later call behaves.
 */
package com.fenralia.app.model.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ChangedPackages
import android.content.pm.FeatureInfo
import android.content.pm.InstrumentationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.content.pm.PermissionInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.pm.SharedLibraryInfo
import android.content.pm.VersionedPackage
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.UserHandle

import com.fenralia.app.assembly.util.Reflect

import java.util.ArrayList

/**
 * Subclassing PackageManager lets an instance be handed out wherever a platform manager is
 * expected. context is only read for its applicationContext package name. basePkgMgr receives
 * every call, either directly or reflectively. Results come back from basePkgMgr without any
 * reverse mapping of package names inside them.
 */
class PackageManagerExt(var context: Context, var basePkgMgr: PackageManager) :PackageManager(),PkgMgrInterface {
    override fun getLaunchIntentForPackage(packageName: String): Intent? {
        // The launch intent is looked up under the mapped name, so asking for
        // "com.example.app.plugin" returns the host's launch intent.
        return basePkgMgr.getLaunchIntentForPackage(getReallyPkgName(packageName))
    }

    /**
     * Changes the intent in place rather than returning a copy, and keeps the class name exactly
     * as given. An intent without an explicit component is left as it is. For example,
     * ("com.example.app.plugin", "X") becomes ("com.example.app", "X"), and the intent now points
     * at that class inside the host package.
     */
    fun replaceComponent(intent: Intent) {
        if(intent.component!=null){
            intent.component = ComponentName(getReallyPkgName(intent.component!!.packageName),intent.component!!.className)
        }
    }

    // Package names that start with the host package are mapped to the host package itself
    fun getReallyPkgName(packageName:String):String{
        var rlyPkgName = packageName
        // This is a prefix test against the host package name followed by a dot. With host "com.example.app",
        // "com.example.app.plugin" becomes "com.example.app". "com.example.app" itself and
        // "org.other" are returned unchanged. The exact-match check keeps the host name as it is,
        // so the mapping never changes a name that is already final.
        if(rlyPkgName.startsWith(context.applicationContext.packageName + ".") && context.applicationContext.packageName != rlyPkgName){
            rlyPkgName = context.applicationContext.packageName
        }

        return  rlyPkgName
    }

    /**
     * Calls the method of this name on basePkgMgr through Reflect. Any Exception thrown by the
     * call or by get is swallowed, so the caller receives false and cannot tell a failure from a
     * real false.
     */
    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        var suc = false
        try {
            suc = Reflect.on(basePkgMgr).call("shouldShowRequestPermissionRationale",permission).get<Boolean>()
        } catch (e: Exception) {

        }

        return suc
    }

    /**
     * The fallback is a new empty Intent rather than null, because the overridden return type is
     * non-null.
     */
    override fun buildRequestPermissionsIntent(permissions: Array<String>): Intent {
        var intent = Intent()
        try {
            intent = Reflect.on(basePkgMgr).call("buildRequestPermissionsIntent",permissions).get<Intent>()
        } catch (e: Exception) {

        }

        return intent
    }

    /**
     * Returns null when the reflective call throws. The uids array is passed through unchanged.
     */
    override fun getNamesForUids(uids: IntArray): Array<String>? {
        var names:Array<String>?=null
        try {
            names = Reflect.on(basePkgMgr).call("getNamesForUids",uids).get<Array<String>>()
        } catch (e: Exception) {

        }

        return names
    }

    /**
     * Returns 0 when the reflective call throws, so a caller cannot tell a failure from a real
     * result of 0.
     */
    override fun getUidForSharedUser(sharedUserName: String): Int {
        var uid = 0
        try {
            uid = Reflect.on(basePkgMgr).call("getUidForSharedUser",sharedUserName).get<Int>()
        } catch (e: Exception) {

        }

        return uid
    }

    /**
     * When the call fails, a fresh empty ArrayList is returned, so callers can iterate the result
     * without a null check. flags and userId are forwarded untouched.
     */
    override fun getInstalledApplicationsAsUser(flags: Int, userId: Int):MutableList<ApplicationInfo> {
        var applicationInfoList:MutableList<ApplicationInfo>
        try {
            applicationInfoList = Reflect.on(basePkgMgr).call("getInstalledApplicationsAsUser",flags, userId).get<MutableList<ApplicationInfo>>()
        } catch (e: Exception) {
            applicationInfoList = ArrayList()
        }

        return applicationInfoList
    }

    /**
     * A null packageName becomes the text "null" through toString. That text passes
     * getReallyPkgName unchanged before the reflective call.
     */
    override fun getInstantAppIcon(packageName: String?): Drawable? {
        var drawable: Drawable?=null
        try {
            drawable = Reflect.on(basePkgMgr).call("getInstantAppIcon",getReallyPkgName(packageName.toString())).get<Drawable>()
        } catch (e: Exception) {

        }
        return drawable
    }

    /**
     * Returns 0 when the reflective call throws.
     */
    override fun getInstantAppCookieMaxSize(): Int {
        var size = 0
        try {
            size = Reflect.on(basePkgMgr).call("getInstantAppCookieMaxSize").get<Int>()
        } catch (e: Exception) {

        }
        return size
    }

    /**
     * Returns an empty list when the reflective call throws.
     */
    override fun getSharedLibrariesAsUser(flags: Int, userId: Int): MutableList<SharedLibraryInfo> {
        var list: MutableList<SharedLibraryInfo>
        try {
            list = Reflect.on(basePkgMgr).call("getSharedLibrariesAsUser",flags,userId).get<MutableList<SharedLibraryInfo>>()
        } catch (e: Exception) {
            list = ArrayList()
        }
        return list
    }

    /**
     * The package name is mapped before the reflective call. Both the success path and the catch
     * assign list before the final non-null assertion.
     */
    override fun getDeclaredSharedLibraries(packageName: String, flags: Int): MutableList<SharedLibraryInfo> {
        var list: MutableList<SharedLibraryInfo>?
        try {
            list = Reflect.on(basePkgMgr).call("getDeclaredSharedLibraries",getReallyPkgName(packageName),flags).get<MutableList<SharedLibraryInfo>>()
        } catch (e: Exception) {
            list = ArrayList()
        }
        return list!!
    }

    /**
     * Returns the empty string when the reflective call throws. The next method follows the same
     * pattern.
     */
    override fun getServicesSystemSharedLibraryPackageName(): String {
        var packageName = ""
        try {
            packageName = Reflect.on(basePkgMgr).call("getServicesSystemSharedLibraryPackageName").get<String>()
        } catch (e: Exception) {

        }

        return packageName
    }

    override fun getSharedSystemSharedLibraryPackageName(): String {
        var packageName = ""
        try {
            packageName = Reflect.on(basePkgMgr).call("getSharedSystemSharedLibraryPackageName").get<String>()
        } catch (e: Exception) {

        }

        return packageName
    }

    /**
     * The intent is forwarded as given, and its component is not rewritten here. Callers that need
     * the host package in an explicit component must run replaceComponent first. Returns null when
     * the call throws.
     */
    override fun resolveActivityAsUser(intent: Intent, flags: Int, userId: Int): ResolveInfo? {
        var info: ResolveInfo?=null
        try {
            info = Reflect.on(basePkgMgr).call("resolveActivityAsUser",intent, flags, userId).get<ResolveInfo>()
        } catch (e: Exception) {
        }

        return info
    }

    /**
     * This overload takes a numeric userId. The next one takes a UserHandle. Both return an empty
     * list on failure.
     */
    override fun queryIntentActivitiesAsUser(intent: Intent, flags: Int, userId: Int): MutableList<ResolveInfo> {
        var list: MutableList<ResolveInfo>
        try {
            list = Reflect.on(basePkgMgr).call("queryIntentActivitiesAsUser",intent, flags, userId).get<MutableList<ResolveInfo>>()
        } catch (e: Exception) {
            list = ArrayList()
        }
        return list
    }

    override fun queryIntentActivitiesAsUser(intent: Intent, flags: Int, user: UserHandle): MutableList<ResolveInfo> {
        var list: MutableList<ResolveInfo>
        try {
            list = Reflect.on(basePkgMgr).call("queryIntentActivitiesAsUser",intent, flags, user).get<MutableList<ResolveInfo>>()
        } catch (e: Exception) {
            list = ArrayList()
        }
        return list
    }

    /**
     * userHandle may be null and is handed to the reflective call as is.
     */
    override fun queryBroadcastReceiversAsUser(intent: Intent, flags: Int, userHandle: UserHandle?): MutableList<ResolveInfo> {
        var list: MutableList<ResolveInfo>
        try {
            list = Reflect.on(basePkgMgr).call("queryBroadcastReceiversAsUser",intent, flags, userHandle).get<MutableList<ResolveInfo>>()
        } catch (e: Exception) {
            list = ArrayList()
        }
        return list
    }

    override fun queryBroadcastReceiversAsUser(intent: Intent, flags: Int, userId: Int): MutableList<ResolveInfo> {
        var list: MutableList<ResolveInfo>
        try {
            list = Reflect.on(basePkgMgr).call("queryBroadcastReceiversAsUser",intent, flags, userId).get<MutableList<ResolveInfo>>()
        } catch (e: Exception) {
            list = ArrayList()
        }
        return list
    }

    /**
     * This three-argument form calls the method named queryBroadcastReceivers reflectively with
     * the userId. The two-argument overload further down calls basePkgMgr directly.
     */
    override fun queryBroadcastReceivers(intent: Intent, flags: Int, userId: Int): MutableList<ResolveInfo> {
        var list: MutableList<ResolveInfo>
        try {
            list = Reflect.on(basePkgMgr).call("queryBroadcastReceivers",intent, flags, userId).get<MutableList<ResolveInfo>>()
        } catch (e: Exception) {
            list = ArrayList()
        }
        return list
    }

    /**
     * Returns null when the reflective call throws. The intent is not rewritten.
     */
    override fun resolveServiceAsUser(intent: Intent, flags: Int, userId: Int): ResolveInfo? {
        var info: ResolveInfo?=null
        try {
            info = Reflect.on(basePkgMgr).call("resolveServiceAsUser",intent, flags, userId).get<ResolveInfo>()
        } catch (e: Exception) {
        }
        return info
    }

    override fun queryIntentServicesAsUser(intent: Intent, flags: Int, userId: Int): MutableList<ResolveInfo> {
        var list: MutableList<ResolveInfo>
        try {
            list = Reflect.on(basePkgMgr).call("queryIntentServicesAsUser",intent, flags, userId).get<MutableList<ResolveInfo>>()
        } catch (e: Exception) {
            list = ArrayList()
        }
        return list
    }

    override fun queryIntentServicesAsUser(intent: Intent, flags: Int, user: UserHandle): MutableList<ResolveInfo> {
        var list: MutableList<ResolveInfo>
        try {
            list = Reflect.on(basePkgMgr).call("queryIntentServicesAsUser",intent, flags, user).get<MutableList<ResolveInfo>>()
        } catch (e: Exception) {
            list = ArrayList()
        }
        return list
    }

    /**
     * Returns an empty list when the reflective call throws.
     */
    override fun queryIntentContentProvidersAsUser(intent: Intent, flags: Int, userId: Int): MutableList<ResolveInfo> {
        var list: MutableList<ResolveInfo>
        try {
            list = Reflect.on(basePkgMgr).call("queryIntentContentProvidersAsUser",intent, flags, userId).get<MutableList<ResolveInfo>>()
        } catch (e: Exception) {
            list = ArrayList()
        }
        return list
    }

    /**
     * providerName is an authority string, not a package name, so it is not mapped.
     */
    override fun resolveContentProviderAsUser(providerName: String, flags: Int, userId: Int): ProviderInfo? {
        var info: ProviderInfo? = null
        try {
            info = Reflect.on(basePkgMgr).call("resolveContentProviderAsUser",providerName, flags, userId).get<ProviderInfo>()
        } catch (e: Exception) {
        }
        return info
    }

    /**
     * processName and metaDataKey may be null and are forwarded as given. Returns an empty list
     * when the call throws.
     */
    override fun queryContentProviders(processName: String?, uid: Int, flags: Int, metaDataKey: String?): MutableList<ProviderInfo> {
        var list: MutableList<ProviderInfo>
        try {
            list = Reflect.on(basePkgMgr).call("queryContentProviders",processName, uid, flags, metaDataKey).get<MutableList<ProviderInfo>>()
        } catch (e: Exception) {
            list = ArrayList()
        }
        return list
    }

    /**
     * The badge drawables from this method and the next are null when the reflective call throws.
     */
    override fun getUserBadgeForDensity(user: UserHandle, density: Int): Drawable? {
        var drawable: Drawable?=null
        try {
            drawable = Reflect.on(basePkgMgr).call("getUserBadgeForDensity",user, density).get<Drawable>()
        } catch (e: Exception) {
        }
        return drawable
    }

    override fun getUserBadgeForDensityNoBackground(user: UserHandle, density: Int): Drawable? {
        var drawable: Drawable?=null
        try {
            drawable = Reflect.on(basePkgMgr).call("getUserBadgeForDensityNoBackground",user, density).get<Drawable>()
        } catch (e: Exception) {
        }
        return drawable
    }

    /**
     * The package name is mapped. Unlike the public getResourcesForApplication overloads, the
     * result is not wrapped in ResourcesWrapper and is null on failure.
     */
    override fun getResourcesForApplicationAsUser(packageName: String, userId: Int): Resources? {
        var resources: Resources?=null
        try {
            resources = Reflect.on(basePkgMgr).call("getResourcesForApplicationAsUser",getReallyPkgName(packageName), userId).get<Resources>()
        } catch (e: Exception) {
        }
        return resources
    }

    /**
     * The result is read as Number and converted with toInt, so any boxed numeric return value is
     * accepted. Returns 0 when the call throws. The two overloads that follow work the same way.
     */
    override fun installExistingPackage(packageName: String): Int {
        var result = 0
        try {
            result = Reflect.on(basePkgMgr).call("installExistingPackage",getReallyPkgName(packageName)).get<Number>().toInt()
        } catch (e: Exception) {
        }
        return result
    }

    override fun installExistingPackage(packageName: String, installReason: Int): Int {
        var result = 0
        try {
            result = Reflect.on(basePkgMgr).call("installExistingPackage",getReallyPkgName(packageName), installReason).get<Number>().toInt()
        } catch (e: Exception) {
        }
        return result
    }

    override fun installExistingPackageAsUser(packageName: String, userId: Int): Int {
        var result = 0
        try {
            result = Reflect.on(basePkgMgr).call("installExistingPackageAsUser",getReallyPkgName(packageName), userId).get<Number>().toInt()
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * This reflective call has no catch, so any exception from Reflect reaches the caller. The
     * return value is discarded.
     */
    override fun verifyIntentFilter(verificationId: Int, verificationCode: Int, failedDomains: List<String>) {
        Reflect.on(basePkgMgr).call("verifyIntentFilter",verificationId, verificationCode, failedDomains)
    }

    /**
     * The package name is mapped. Returns 0 when the call throws.
     */
    override fun getIntentVerificationStatusAsUser(packageName: String, userId: Int): Int {
        var result = 0
        try {
            result = Reflect.on(basePkgMgr).call("getIntentVerificationStatusAsUser",getReallyPkgName(packageName), userId).get<Number>().toInt()
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * The type for get is inferred from result, which is a Boolean. Returns false when the call
     * throws.
     */
    override fun updateIntentVerificationStatusAsUser(packageName: String, status: Int, userId: Int): Boolean {
        var result = false
        try {
            result = Reflect.on(basePkgMgr).call("updateIntentVerificationStatusAsUser",getReallyPkgName(packageName), status, userId).get()
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * The ApplicationInfo is passed to basePkgMgr unchanged, and only the returned Resources is
     * wrapped.
     */
    override fun getResourcesForApplication(app: ApplicationInfo): Resources {
        return ResourcesWrapper(basePkgMgr.getResourcesForApplication(app))
    }

    /**
     * The name is mapped first and the resulting Resources wrapped. A NameNotFoundException from
     * basePkgMgr is not caught here.
     */
    override fun getResourcesForApplication(packageName: String): Resources {
        return ResourcesWrapper(basePkgMgr.getResourcesForApplication(getReallyPkgName(packageName)))
    }

    /**
     * A new ComponentName is built with the mapped package, so the caller's instance is not
     * modified.
     */
    override fun getReceiverInfo(component: ComponentName, flags: Int): ActivityInfo {
        return basePkgMgr.getReceiverInfo(ComponentName(getReallyPkgName(component.packageName),component.className),flags)
    }

    /**
     * Only the caller component is remapped. The specifics and intent pass through untouched. A
     * null caller stays null.
     */
    override fun queryIntentActivityOptions(caller: ComponentName?, specifics: Array<out Intent>?, intent: Intent, flags: Int): MutableList<ResolveInfo> {
        var comp:ComponentName? = null
        if(caller!=null)
            comp = ComponentName(getReallyPkgName(caller.packageName),caller.className)
        return basePkgMgr.queryIntentActivityOptions(comp,specifics,intent,flags)
    }

    /**
     * The ApplicationInfo overload forwards as is, while the name overload below maps the name
     * first.
     */
    override fun getApplicationIcon(info: ApplicationInfo): Drawable {
        return basePkgMgr.getApplicationIcon(info)
    }

    override fun getApplicationIcon(packageName: String): Drawable {
        return basePkgMgr.getApplicationIcon(getReallyPkgName(packageName))
    }

    override fun extendVerificationTimeout(id: Int, verificationCodeAtTimeout: Int, millisecondsToDelay: Long) {
        basePkgMgr.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay)
    }

    override fun getApplicationEnabledSetting(packageName: String): Int {
        return basePkgMgr.getApplicationEnabledSetting(getReallyPkgName(packageName))
    }

    /**
     * Intent-based queries are not rewritten. Any explicit component in the intent keeps its
     * original package.
     */
    override fun queryIntentServices(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return basePkgMgr.queryIntentServices(intent,flags)
    }

    /**
     * Only the package name is mapped. The permission name is forwarded unchanged.
     */
    override fun isPermissionRevokedByPolicy(permissionName: String, packageName: String): Boolean {
        return basePkgMgr.isPermissionRevokedByPolicy(permissionName, getReallyPkgName(packageName))
    }

    override fun checkPermission(permissionName: String, packageName: String): Int {
        return basePkgMgr.checkPermission(permissionName, getReallyPkgName(packageName))
    }

    /**
     * Both names are mapped independently. For example, ("com.example.app.a", "com.example.app")
     * compares the host package with itself.
     */
    override fun checkSignatures(packageName1: String, packageName2: String): Int {
        return basePkgMgr.checkSignatures(getReallyPkgName(packageName1), getReallyPkgName(packageName2))
    }

    /**
     * The uid overload involves no package names, so it forwards directly.
     */
    override fun checkSignatures(uid1: Int, uid2: Int): Int {
        return basePkgMgr.checkSignatures(uid1, uid2)
    }

    /**
     * The preferred-package list is changed under the mapped name, as is the add below.
     */
    override fun removePackageFromPreferred(packageName: String) {
        basePkgMgr.removePackageFromPreferred(getReallyPkgName(packageName))
    }

    override fun addPermission(info: PermissionInfo): Boolean {
        return basePkgMgr.addPermission(info)
    }

    /**
     * The package name is mapped, and appInfo is forwarded as given.
     */
    override fun getDrawable(packageName: String, resid: Int, appInfo: ApplicationInfo?): Drawable? {
        return basePkgMgr.getDrawable(getReallyPkgName(packageName), resid, appInfo)
    }

    override fun getChangedPackages(sequenceNumber: Int): ChangedPackages? {
        return basePkgMgr.getChangedPackages(sequenceNumber)
    }

    /**
     * The package name is mapped before lookup. The returned PackageInfo describes the host
     * package for any plugin-style name.
     */
    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo {
        return basePkgMgr.getPackageInfo(getReallyPkgName(packageName),flags)
    }

    /**
     * The VersionedPackage carries its own name, which is not mapped.
     */
    override fun getPackageInfo(versionedPackage: VersionedPackage, flags: Int): PackageInfo {
        return basePkgMgr.getPackageInfo(versionedPackage, flags)
    }

    /**
     * The returned PackageInfo entries are exactly what basePkgMgr reports.
     */
    override fun getPackagesHoldingPermissions(permissions: Array<String>, flags: Int): MutableList<PackageInfo> {
        return basePkgMgr.getPackagesHoldingPermissions(permissions, flags)
    }

    override fun addPermissionAsync(info: PermissionInfo): Boolean {
        return basePkgMgr.addPermissionAsync(info)
    }

    override fun getSystemAvailableFeatures(): Array<FeatureInfo> {
        return basePkgMgr.systemAvailableFeatures
    }

    override fun getSystemSharedLibraryNames(): Array<String> {
        return basePkgMgr.systemSharedLibraryNames
    }

    override fun queryIntentContentProviders(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return basePkgMgr.queryIntentContentProviders(intent,flags)
    }

    override fun getApplicationBanner(info: ApplicationInfo): Drawable? {
        return basePkgMgr.getApplicationBanner(info)
    }

    override fun getApplicationBanner(packageName: String): Drawable? {
        return basePkgMgr.getApplicationBanner(getReallyPkgName(packageName))
    }

    /**
     * Both overloads map the name before asking for gids.
     */
    override fun getPackageGids(packageName: String): IntArray {
        return basePkgMgr.getPackageGids(getReallyPkgName(packageName))
    }

    override fun getPackageGids(packageName: String, flags: Int): IntArray {
        return basePkgMgr.getPackageGids(getReallyPkgName(packageName), flags)
    }

    /**
     * The component package is mapped, and the Resources returned is wrapped.
     */
    override fun getResourcesForActivity(activityName: ComponentName): Resources {
        return ResourcesWrapper(basePkgMgr.getResourcesForActivity(ComponentName(getReallyPkgName(activityName.packageName),activityName.className)))
    }

    /**
     * The names returned for a uid are not mapped back to any plugin name.
     */
    override fun getPackagesForUid(uid: Int): Array<String>? {
        return basePkgMgr.getPackagesForUid(uid)
    }

    override fun getPermissionGroupInfo(permissionName: String, flags: Int): PermissionGroupInfo {
        return basePkgMgr.getPermissionGroupInfo(permissionName, flags)
    }

    /**
     * This returns the Unit result of the call. The preferred entry is recorded under the mapped
     * name.
     */
    override fun addPackageToPreferred(packageName: String) {
        return basePkgMgr.addPackageToPreferred(getReallyPkgName(packageName))
    }

    /**
     * The enabled state is read for the class under the mapped package.
     */
    override fun getComponentEnabledSetting(componentName: ComponentName): Int {
        return basePkgMgr.getComponentEnabledSetting(ComponentName(getReallyPkgName(componentName.packageName),componentName.className))
    }

    override fun getLeanbackLaunchIntentForPackage(packageName: String): Intent? {
        return basePkgMgr.getLeanbackLaunchIntentForPackage(getReallyPkgName(packageName))
    }

    /**
     * The installed-package list is returned exactly as basePkgMgr gives it.
     */
    override fun getInstalledPackages(flags: Int): MutableList<PackageInfo> {
        return basePkgMgr.getInstalledPackages(flags)
    }

    override fun getAllPermissionGroups(flags: Int): MutableList<PermissionGroupInfo> {
        return basePkgMgr.getAllPermissionGroups(flags)
    }

    override fun getNameForUid(uid: Int): String? {
        return basePkgMgr.getNameForUid(uid)
    }

    override fun updateInstantAppCookie(cookie: ByteArray?) {
        basePkgMgr.updateInstantAppCookie(cookie)
    }

    override fun getApplicationLogo(info: ApplicationInfo): Drawable? {
        return basePkgMgr.getApplicationLogo(info)
    }

    /**
     * The name overload maps the package, while the ApplicationInfo overload above does not.
     */
    override fun getApplicationLogo(packageName: String): Drawable? {
        return basePkgMgr.getApplicationLogo(getReallyPkgName(packageName))
    }

    override fun getApplicationLabel(info: ApplicationInfo): CharSequence {
        return basePkgMgr.getApplicationLabel(info)
    }

    /**
     * packageName is passed without mapping here, unlike most name parameters in this class. A
     * null value is forwarded as null.
     */
    override fun getPreferredActivities(outFilters: MutableList<IntentFilter>, outActivities: MutableList<ComponentName>, packageName: String?): Int {
        return basePkgMgr.getPreferredActivities(outFilters, outActivities, packageName)
    }

    override fun setApplicationCategoryHint(packageName: String, categoryHint: Int) {
        basePkgMgr.setApplicationCategoryHint(getReallyPkgName(packageName),categoryHint)
    }

    /**
     * Both names are mapped. The installer name is mapped only when non-null, so null is forwarded
     * as null.
     */
    override fun setInstallerPackageName(targetPackage: String, installerPackageName: String?) {
        basePkgMgr.setInstallerPackageName(getReallyPkgName(targetPackage),installerPackageName?.let { getReallyPkgName(it) })
    }

    override fun getUserBadgedLabel(label: CharSequence, user: UserHandle): CharSequence {

        return basePkgMgr.getUserBadgedLabel(label,user)
    }

    override fun canRequestPackageInstalls(): Boolean {
        return basePkgMgr.canRequestPackageInstalls()
    }

    override fun isInstantApp(): Boolean {
        return basePkgMgr.isInstantApp
    }

    /**
     * The no-argument form asks about the calling app. This form maps the given name first.
     */
    override fun isInstantApp(packageName: String): Boolean {
        return basePkgMgr.isInstantApp(getReallyPkgName(packageName))
    }

    /**
     * The icon is resolved for the class under the mapped package. The Intent overload below
     * forwards unchanged.
     */
    override fun getActivityIcon(activityName: ComponentName): Drawable {
        return basePkgMgr.getActivityIcon(ComponentName(getReallyPkgName(activityName.packageName),activityName.className))
    }

    override fun getActivityIcon(intent: Intent): Drawable {
        return basePkgMgr.getActivityIcon(intent)
    }

    /**
     * The name arrays in this method and in currentToCanonicalPackageNames are forwarded without
     * mapping in either direction.
     */
    override fun canonicalToCurrentPackageNames(packageNames: Array<String>): Array<String> {
        return basePkgMgr.canonicalToCurrentPackageNames(packageNames)
    }

    override fun getProviderInfo(component: ComponentName, flags: Int): ProviderInfo {
        return basePkgMgr.getProviderInfo(ComponentName(getReallyPkgName(component.packageName),component.className),flags)
    }

    override fun clearPackagePreferredActivities(packageName: String) {
        basePkgMgr.clearPackagePreferredActivities(getReallyPkgName(packageName))
    }

    /**
     * The PackageInstaller returned is the wrapped manager's own, not a wrapper.
     */
    override fun getPackageInstaller(): PackageInstaller {
        return basePkgMgr.packageInstaller
    }

    override fun resolveService(intent: Intent, flags: Int): ResolveInfo? {
        return basePkgMgr.resolveService(intent, flags)
    }

    override fun verifyPendingInstall(id: Int, verificationCode: Int) {
        basePkgMgr.verifyPendingInstall(id, verificationCode)
    }

    override fun getInstantAppCookie(): ByteArray {
        return basePkgMgr.instantAppCookie
    }

    /**
     * The package name is mapped before text lookup. The XML lookup further down follows the same
     * path.
     */
    override fun getText(packageName: String, resid: Int, appInfo: ApplicationInfo?): CharSequence? {
        return basePkgMgr.getText(getReallyPkgName(packageName), resid, appInfo)
    }

    /**
     * The authority string is forwarded unchanged.
     */
    override fun resolveContentProvider(authority: String, flags: Int): ProviderInfo? {
        return basePkgMgr.resolveContentProvider(authority, flags)
    }

    override fun hasSystemFeature(featureName: String): Boolean {
        return basePkgMgr.hasSystemFeature(featureName)
    }

    override fun hasSystemFeature(featureName: String, version: Int): Boolean {
        return basePkgMgr.hasSystemFeature(featureName, version)
    }

    /**
     * The instrumentation component is rebuilt under the mapped package.
     */
    override fun getInstrumentationInfo(className: ComponentName, flags: Int): InstrumentationInfo {
        return basePkgMgr.getInstrumentationInfo(ComponentName(getReallyPkgName(className.packageName),className.className),flags)
    }

    override fun getInstalledApplications(flags: Int): MutableList<ApplicationInfo> {
        return basePkgMgr.getInstalledApplications(flags)
    }

    override fun getUserBadgedDrawableForDensity(drawable: Drawable, user: UserHandle, badgeLocation: Rect?, badgeDensity: Int): Drawable {
        return basePkgMgr.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity)
    }

    override fun getInstantAppCookieMaxBytes(): Int {
        return basePkgMgr.instantAppCookieMaxBytes
    }

    override fun getDefaultActivityIcon(): Drawable {
        return basePkgMgr.defaultActivityIcon
    }

    override fun getPreferredPackages(flags: Int): MutableList<PackageInfo> {
        return basePkgMgr.getPreferredPackages(flags)
    }

    override fun addPreferredActivity(filter: IntentFilter, match: Int, set: Array<out ComponentName>?, activity: ComponentName) {
        basePkgMgr.addPreferredActivity(filter, match, set, activity)
    }

    override fun getSharedLibraries(flags: Int): MutableList<SharedLibraryInfo> {
        return basePkgMgr.getSharedLibraries(flags)
    }

    override fun queryIntentActivities(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return basePkgMgr.queryIntentActivities(intent,flags)
    }

    /**
     * The ComponentName overloads of banner and logo map the package. Their Intent overloads do
     * not.
     */
    override fun getActivityBanner(activityName: ComponentName): Drawable? {
        return basePkgMgr.getActivityBanner(ComponentName(getReallyPkgName(activityName.packageName),activityName.className))
    }

    override fun getActivityBanner(intent: Intent): Drawable? {
        return basePkgMgr.getActivityBanner(intent)
    }

    /**
     * The state change is written to the class under the mapped package, not to the name the
     * caller passed.
     */
    override fun setComponentEnabledSetting(componentName: ComponentName, newState: Int, flags: Int) {
        basePkgMgr.setComponentEnabledSetting(ComponentName(getReallyPkgName(componentName.packageName),componentName.className), newState, flags)
    }

    /**
     * The package name is mapped, and a missing package surfaces as basePkgMgr's own exception.
     */
    override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
        return basePkgMgr.getApplicationInfo(getReallyPkgName(packageName), flags)
    }

    override fun resolveActivity(intent: Intent, flags: Int): ResolveInfo? {
        return basePkgMgr.resolveActivity(intent, flags)
    }

    override fun queryBroadcastReceivers(intent: Intent, flags: Int): MutableList<ResolveInfo> {
        return basePkgMgr.queryBroadcastReceivers(intent, flags)
    }

    override fun getXml(packageName: String, resid: Int, appInfo: ApplicationInfo?): XmlResourceParser? {
        return basePkgMgr.getXml(getReallyPkgName(packageName), resid, appInfo)
    }

    override fun getActivityLogo(activityName: ComponentName): Drawable? {
        return basePkgMgr.getActivityLogo(ComponentName(getReallyPkgName(activityName.packageName),activityName.className))
    }

    override fun getActivityLogo(intent: Intent): Drawable? {
        return basePkgMgr.getActivityLogo(intent)
    }

    override fun queryPermissionsByGroup(permissionGroup: String, flags: Int): MutableList<PermissionInfo> {
        return basePkgMgr.queryPermissionsByGroup(permissionGroup, flags)
    }

    override fun queryContentProviders(processName: String?, uid: Int, flags: Int): MutableList<ProviderInfo> {
        return basePkgMgr.queryContentProviders(processName, uid, flags)
    }

    override fun getPermissionInfo(permissionName: String, flags: Int): PermissionInfo {
        return basePkgMgr.getPermissionInfo(permissionName, flags)
    }

    override fun removePermission(permissionName: String) {
        basePkgMgr.removePermission(permissionName)
    }

    /**
     * Instrumentation is queried for the mapped target package.
     */
    override fun queryInstrumentation(targetPackage: String, flags: Int): MutableList<InstrumentationInfo> {
        return basePkgMgr.queryInstrumentation(getReallyPkgName(targetPackage), flags)
    }

    override fun clearInstantAppCookie() {
        basePkgMgr.clearInstantAppCookie()
    }

    override fun currentToCanonicalPackageNames(packageNames: Array<String>): Array<String> {
        return basePkgMgr.currentToCanonicalPackageNames(packageNames)
    }

    /**
     * Returns the uid of the mapped package, so any plugin-style name yields the host's uid.
     */
    override fun getPackageUid(packageName: String, flags: Int): Int {
        return basePkgMgr.getPackageUid(getReallyPkgName(packageName),flags)
    }

    override fun getUserBadgedIcon(drawable: Drawable, user: UserHandle): Drawable {
        return basePkgMgr.getUserBadgedIcon(drawable, user)
    }

    /**
     * The activity is looked up under the mapped package with the original class name.
     */
    override fun getActivityInfo(component: ComponentName, flags: Int): ActivityInfo {
        return basePkgMgr.getActivityInfo(ComponentName(getReallyPkgName(component.packageName),component.className),flags)
    }

    override fun isSafeMode(): Boolean {
        return basePkgMgr.isSafeMode
    }

    /**
     * The queried name is mapped. The installer name returned is not.
     */
    override fun getInstallerPackageName(packageName: String): String? {
        return basePkgMgr.getInstallerPackageName(getReallyPkgName(packageName))
    }

    /**
     * The enabled setting is written for the mapped package.
     */
    override fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int) {
        basePkgMgr.setApplicationEnabledSetting(getReallyPkgName(packageName), newState, flags)
    }

    /**
     * The service is looked up under the mapped package with the original class name.
     */
    override fun getServiceInfo(component: ComponentName, flags: Int): ServiceInfo {
        return basePkgMgr.getServiceInfo(ComponentName(getReallyPkgName(component.packageName),component.className),flags)
    }


}
