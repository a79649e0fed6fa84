/*
 * Keeps shared static state for unit handling: the registered unit systems, a map from units to
 * unit types, the current unit system and a cache of shared unit sources per type. loadPreferences
 * reads one preferred unit per quantity from TeciProps and falls back to the first allowed unit
 * when a stored string is unparseable or not allowed. It builds a CustomizedUS from those units,
 * registers it and makes it current. savePreferences writes the current system's units back under
 * the same keys. setCurrent fires UNITSYSTEM_CHANGED through the application's event hub once that
 * hub exists, and unit and savePreferences need a current system to have been set first.
 */
package obvalio.unitsystem;

import java.awt.EventQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

import obvalio.gui.ObvaLio;

import melvotra.gui.Application;
import melvotra.units.IUnitSrc;
import melvotra.util.TeciProps;

/**
 * UnitSystem has two roles.
 * 1. Storage for known unit systems, unit mappings, etc
 * 2. Factory pattern for unit sources
 *
 */
@SuppressWarnings("unchecked")
public class UnitSystem
{
    /**
     * Identity token sent with the change event; it is a plain unique Object, so observers can
     * recognise it by reference comparison.
     */
    public final static Object UNITSYSTEM_CHANGED = new Object();
    private static final TeciProps.Prop<String> PREF_UNITSYSTEM =
            new TeciProps.Prop<String>("Application.unitSystem", "Default");
    /**
     * Each Prop pairs a preference key with a default written as the SI unit's string form;
     * loadPreferences parses these strings with Unit.valueOf and savePreferences stores
     * Unit.toString, so the two formats must round-trip.
     */
    private static final TeciProps.Prop<String> UNITSYSTEM_TIME =
            new TeciProps.Prop<String>("Application.unitSystem.time", SI.SECOND.toString());
    private static final TeciProps.Prop<String> UNITSYSTEM_LENGTH =
            new TeciProps.Prop<String>("Application.unitSystem.length", SI.METER.toString());
    private static final TeciProps.Prop<String> UNITSYSTEM_TEMPERATURE =
            new TeciProps.Prop<String>("Application.unitSystem.temperature", SI.CELSIUS.toString());
    private static final TeciProps.Prop<String> UNITSYSTEM_PRESSURE =
            new TeciProps.Prop<String>("Application.unitSystem.presssure", SI.PASCAL.toString());
    private static final TeciProps.Prop<String> UNITSYSTEM_DENSITY =
            new TeciProps.Prop<String>("Application.unitSystem.density", SI.KILOGRAM.divide(SI.METER.pow(3)).toString());
    private static final TeciProps.Prop<String> UNITSYSTEM_PERMEABILITY =
            new TeciProps.Prop<String>("Application.unitSystem.permeability", SI.METER.pow(2).toString());
    private static final TeciProps.Prop<String> UNITSYSTEM_CONDUCTIVITY =
            new TeciProps.Prop<String>("Application.unitSystem.thermal_conductivity",
            SI.WATT.divide(SI.METER).divide(SI.KELVIN).toString());
    private static final TeciProps.Prop<String> UNITSYSTEM_SPECIFIC_HEAT =
            new TeciProps.Prop<String>("Application.unitSystem.specific_heat",
            SI.JOULE.divide(SI.KILOGRAM.multiply(SI.KELVIN)).toString());
    private static final TeciProps.Prop<String> UNITSYSTEM_GRAVITY =
            new TeciProps.Prop<String>("Application.unitSystem.gravity", SI.METER.divide(SI.SECOND.pow(2)).toString());
    private static final TeciProps.Prop<String> UNITSYSTEM_COMPRESSIBILITY =
            new TeciProps.Prop<String>("Application.unitSystem.compressibility", Unit.ONE.divide(SI.PASCAL).toString());
    private static final TeciProps.Prop<String> UNITSYSTEM_EXPANSIVITY =
            new TeciProps.Prop<String>("Application.unitSystem.expansivity", Unit.ONE.divide(SI.KELVIN).toString());

    static {
        // Extra spellings let stored or typed strings such as "days" or "yrs" parse through
        // Unit.valueOf into the day and year units.
        NonSI.DAY.alias("days");
        NonSI.YEAR.alias("yr");
        NonSI.YEAR.alias("yrs");
        NonSI.YEAR.alias("years");
    }
    
    /**
     * Kept free of duplicates by registerUnitSystem, in registration order.
     */
    private static final List<IUnitSystem> s_unitSystems = new ArrayList<IUnitSystem>();

    // 1. UNIT SYSTEMS

    private static final Map<Unit, UnitType> s_unitTypeMap = new HashMap<Unit, UnitType>();

    /**
     * Values are weak references, so a shared UnitSrc can be collected once no caller holds it;
     * source(type, true) then builds a new one. Entries whose reference was cleared stay in the
     * map until they are overwritten.
     */
    private static final HashMap<UnitType, WeakReference<UnitSrc>> s_typeSrcMap =
       new HashMap<UnitType, WeakReference<UnitSrc>>();
    
    /**
     * Null until setCurrent runs, which loadPreferences does at its end.
     */
    private static IUnitSystem s_unitSystem = null;
        
    public static void registerUnitSystem(IUnitSystem unitSystem)
    {
        // contains uses equals, so a system equal to one already registered is not added again.
        if(! s_unitSystems.contains(unitSystem))
            s_unitSystems.add(unitSystem);
    }
    
    public static void unregisterUnitSystem(IUnitSystem unitSystem)
    {
        // Removing null or an unregistered system leaves the list unchanged; loadPreferences
        // relies on this on first load, when current() is still null.
        s_unitSystems.remove(unitSystem);
    }
    
    public static Collection<IUnitSystem> getUnitSystems()
    {
    	// Returns the live list rather than a copy, so changes made through it skip the duplicate
    	// check.
    	return s_unitSystems;
    }
    
    public static void mapUnitToType(Unit unit, UnitType type)
    {
        // A later mapping for the same unit replaces the earlier one.
        s_unitTypeMap.put(unit, type);
    }
    
    public static IUnitSystem current()
    {
        return s_unitSystem;
    }
    
    public static void setCurrent(IUnitSystem unitSystem)
    {
        // Reference comparison: setting the same system again sends no change event.
        if(unitSystem == s_unitSystem)
            return;
        s_unitSystem = unitSystem;
        if((ObvaLio.getApp() != null) && 
                ObvaLio.getApp().getEvents() != null) //during startup, the events may not be set up yet
            ObvaLio.getApp().getEvents().changed(Application.getApp(), UNITSYSTEM_CHANGED);
    }
    
    public static UnitType type(Unit unit)
    {
        // Exact lookup first, then a lookup by the unit's system unit, so a derived unit such as
        // kilometre resolves when only metre has been mapped.
        UnitType type = s_unitTypeMap.get(unit);
        if(type == null)
            type = s_unitTypeMap.get(unit.getSystemUnit());
        if(type == null)
        {
            return null; // the unit is not registered with the unit system
        }
        return type;
    }
    
    public static IUnitSrc source(UnitType type)
    {
        // Non-shared by default, so each call creates a fresh UnitSrc.
        return source(type, false);
    }
    
    public static IUnitSrc source(UnitType type, boolean shared)
    {
        if(!shared)
            return new UnitSrc(type);
        // check if a shared source has already been created for the type
        UnitSrc src = null;
        // A cleared weak reference yields null from get and is then handled like a missing entry.
        WeakReference<UnitSrc> ref = s_typeSrcMap.get(type);
        if(ref != null)
            src = ref.get();
        
        // if no source was found create it
        if(src == null)
        {
            // The map holds only a weak reference; the returned src is what keeps the new source
            // reachable.
            src = new UnitSrc(type);
            s_typeSrcMap.put(type, 
                    new WeakReference<UnitSrc>(src));
            // Observer registration runs on the Swing event thread; from any other thread it is
            // deferred with invokeLater, so the returned source may not be observing events yet
            // when this method returns.
            final UnitSrc observer = src;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    ObvaLio.getApp().getEvents().addObserver(observer);
                }                
            };
            if(EventQueue.isDispatchThread())
                r.run();
            else
                EventQueue.invokeLater(r);
        }
        
        return src;
    }
    
    /**
     * Throws NullPointerException when no current system has been set.
     */
    public static Unit unit(UnitType type)
    {
        return current().getUnit(type);
    }

    public static void loadPreferences(TeciProps prefs)
    {
        String unitSystem_time = prefs.get(UNITSYSTEM_TIME);
        String unitSystem_length = prefs.get(UNITSYSTEM_LENGTH);
        String unitSystem_temperature = prefs.get(UNITSYSTEM_TEMPERATURE);
        String unitSystem_pressure = prefs.get(UNITSYSTEM_PRESSURE);
        String unitSystem_density = prefs.get(UNITSYSTEM_DENSITY);
        String unitSystem_permeability = prefs.get(UNITSYSTEM_PERMEABILITY);
        String unitSystem_conductivity = prefs.get(UNITSYSTEM_CONDUCTIVITY);
        String unitSystem_specificHeat = prefs.get(UNITSYSTEM_SPECIFIC_HEAT);
        String unitSystem_gravitationalAcceleration = prefs.get(UNITSYSTEM_GRAVITY);
        String unitSystem_compressibiltiy = prefs.get(UNITSYSTEM_COMPRESSIBILITY);
        String unitSystem_expansivity = prefs.get(UNITSYSTEM_EXPANSIVITY);

        // The previous custom system is taken out of the registry before its replacement goes in,
        // so repeated loads do not pile up old systems.
        unregisterUnitSystem(current());

        CustomizedUS us = new CustomizedUS(false);
        us.addUnit(UnitType.NONE, Unit.ONE, true);
        // SHORT_TIME and LONG_TIME both come from the single time preference, so here they always
        // get the same unit; savePreferences writes time back from LONG_TIME.
        us.addUnit(UnitType.SHORT_TIME,
                    parseUnit(unitSystem_time, UNITSYSTEM_TIME.key, Arrays.asList(CustomizedUS.time)), true);
        us.addUnit(UnitType.LONG_TIME,
                    parseUnit(unitSystem_time, UNITSYSTEM_TIME.key, Arrays.asList(CustomizedUS.time)), true);
        us.addUnit(UnitType.LENGTH,
                    parseUnit(unitSystem_length, UNITSYSTEM_LENGTH.key, Arrays.asList(CustomizedUS.length)), true);
        us.addUnit(UnitType.TEMPERATURE,
                    parseUnit(unitSystem_temperature, UNITSYSTEM_TEMPERATURE.key, Arrays.asList(CustomizedUS.temperature)),
                    true);
        us.addUnit(UnitType.PRESSURE,
                    parseUnit(unitSystem_pressure, UNITSYSTEM_PRESSURE.key, Arrays.asList(CustomizedUS.pressure)), true);
        us.addUnit(UnitType.DENSITY,
                    parseUnit(unitSystem_density, UNITSYSTEM_DENSITY.key, Arrays.asList(CustomizedUS.density)), true);
        us.addUnit(UnitType.PERMEABILITY,
                    parseUnit(unitSystem_permeability, UNITSYSTEM_PERMEABILITY.key,
                    Arrays.asList(CustomizedUS.permeability)), true);
        us.addUnit(UnitType.CONDUCTIVITY,
                    parseUnit(unitSystem_conductivity, UNITSYSTEM_CONDUCTIVITY.key,
                    Arrays.asList(CustomizedUS.therm_conduct)), true);
        us.addUnit(UnitType.SPECIFIC_HEAT,
                    parseUnit(unitSystem_specificHeat, UNITSYSTEM_SPECIFIC_HEAT.key,
                    Arrays.asList(CustomizedUS.specific_heat)), true);
        us.addUnit(UnitType.ACCELERATION,
                    parseUnit(unitSystem_gravitationalAcceleration, UNITSYSTEM_GRAVITY.key,
                    Arrays.asList(CustomizedUS.gravity)), true);
        us.addUnit(UnitType.COMPRESSIBILITY,
                    parseUnit(unitSystem_compressibiltiy, UNITSYSTEM_COMPRESSIBILITY.key,
                    Arrays.asList(CustomizedUS.compressibility)), true);
        us.addUnit(UnitType.EXPANSIVITY,
                    parseUnit(unitSystem_expansivity, UNITSYSTEM_EXPANSIVITY.key,
                    Arrays.asList(CustomizedUS.expansivity)), true);
        CustomizedUS.addDefaultUnits(us);
        registerUnitSystem(us);
        // Done last so the change event fires only after the new system is filled and registered.
        setCurrent(us);
    }
    
    /**
     * Turns a stored string into a unit from possible_units; any failure gives the list's first
     * entry, so the list must not be empty. For example, a stored time string of "fortnights"
     * makes Unit.valueOf throw IllegalArgumentException and the first time unit is used, with a
     * message naming the key.
     */
    private static Unit parseUnit(String unitSystem_property, String key, List<Unit> possible_units)
    {
        Unit unit = null;
        try
        {
            unit = Unit.valueOf(unitSystem_property);
            // A string that parses but names a unit not offered for this quantity, such as a
            // length unit under the time key, is replaced the same way.
            if(!possible_units.contains(unit))
            {
                unit = possible_units.get(0);
                System.out.println(String.format("%s: unit %s is not supported, switch to %s",
                        key, unitSystem_property, unit));
            }
        }
        catch(IllegalArgumentException iae)
        {
            unit = possible_units.get(0);
            System.out.println(String.format("%s: unrecognized unit: %s, switch to %s",
                    key, unitSystem_property, unit));
        }
        return unit;
    }

    /**
     * Writes back under the keys loadPreferences reads; it needs a current system, since
     * s_unitSystem is dereferenced for every quantity.
     */
    public static void savePreferences(TeciProps prefs)
    {
        prefs.set(UNITSYSTEM_TIME, s_unitSystem.getUnit(UnitType.LONG_TIME).toString());
        prefs.set(UNITSYSTEM_LENGTH, s_unitSystem.getUnit(UnitType.LENGTH).toString());
        prefs.set(UNITSYSTEM_TEMPERATURE, s_unitSystem.getUnit(UnitType.TEMPERATURE).toString());
        prefs.set(UNITSYSTEM_PRESSURE, s_unitSystem.getUnit(UnitType.PRESSURE).toString());
        prefs.set(UNITSYSTEM_DENSITY, s_unitSystem.getUnit(UnitType.DENSITY).toString());
        prefs.set(UNITSYSTEM_PERMEABILITY, s_unitSystem.getUnit(UnitType.PERMEABILITY).toString());
        prefs.set(UNITSYSTEM_CONDUCTIVITY, s_unitSystem.getUnit(UnitType.CONDUCTIVITY).toString());
        prefs.set(UNITSYSTEM_SPECIFIC_HEAT, s_unitSystem.getUnit(UnitType.SPECIFIC_HEAT).toString());
        prefs.set(UNITSYSTEM_GRAVITY, s_unitSystem.getUnit(UnitType.ACCELERATION).toString());
        prefs.set(UNITSYSTEM_COMPRESSIBILITY, s_unitSystem.getUnit(UnitType.COMPRESSIBILITY).toString());
        prefs.set(UNITSYSTEM_EXPANSIVITY, s_unitSystem.getUnit(UnitType.EXPANSIVITY).toString());
    }
}
