/*
 * Parses profiles.xml from the working directory with the DOM parser. Each profile element becomes
 * one Profile, built from its name, driver, url and optional jar attributes and from the type
 * elements under it. A parse failure is printed and leaves the profile array as it stood, so a
 * missing file leaves it empty and getProfile returns null.
 */
package com.garsavan.java.sqlclient.xml;

import com.garsavan.java.sqlclient.Profile;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Reads the database profiles from profiles.xml in the working directory. */
public class ProfileParser {
   
   private Profile[] profiles = new Profile[0];
   
   /** Creates a new ProfileParser, which reads profiles.xml */
   public ProfileParser() {
      try {
         NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().
            parse(new File("profiles.xml")).getElementsByTagName("profile");
         
         profiles = new Profile[nodes.getLength()];
         for (int i=0; i<profiles.length; i++) {
            Element node = (Element)nodes.item(i);
            NodeList types = node.getElementsByTagName("type");
            
            profiles[i] = new Profile(node.getAttribute("name"), node.getAttribute("driver"),
               node.getAttribute("url"), node.hasAttribute("jar") ? node.getAttribute("jar") : null);
            for (int j=0; j<types.getLength(); j++) {
               Element type = (Element)types.item(j);
               // Only the exact text true marks a type resizable; a missing attribute or TRUE does
               // not.
               profiles[i].addDataType(type.getAttribute("name"),
                  "true".equals(type.getAttribute("resizable")));
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /** Returns every profile. */
   public Profile[] getProfiles() {
      return profiles;
   }
   
   /** Returns the profile of that name, or null. */
   public Profile getProfile(String name) {
      // Names match case-sensitively, and among duplicate names the first profile wins.
      for (int i=0; i<profiles.length; i++)
         if (profiles[i].name.equals(name))
            return profiles[i];
      return null;
   }
}
