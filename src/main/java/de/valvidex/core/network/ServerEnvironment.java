/*
 * Maps an id to a server environment, and from there to its REST, websocket or customization base
 * URL. A static, insertion-ordered table holds the built-in environments, each with a name prefix
 * and a compiled id pattern. findEnvironment tries the custom environments from the orchestrator
 * settings first, then the table in order, and falls back to LIVE. EndpointType chooses which of
 * the three URLs is used, and getBaseUrl joins the two steps.
 */
package de.valvidex.core.network;

import de.valvidex.core.IDnowOrchestrator;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ServerEnvironment {
  public static Map<Environment, ServerEnvironment> environments;
  /**
   * Prefix an id must start with to select this environment.
   */
  public final String name;
  public final String restUrl;
  public final String websocketUrl;
  public final String customizationUrl;
  /**
   * Tested with matches(), so the whole id must fit the pattern, not just part of it.
   */
  public final Pattern idPattern;

  static {
    // LinkedHashMap keeps the order of the puts below, which is the order findEnvironment tries
    // them in.
    environments = new LinkedHashMap<>();
    // Each built-in pattern fixes the id length: ".{3}-.{5}$" accepts exactly nine characters,
    // such as "DV1-ABCDE".
    environments.put(
        Environment.DEV,
        new ServerEnvironment(
            "DEV",
            "https://api.dev.verify-service.example/",
            "wss://ai.dev.verify-service.example/ws/v1",
            "https://ai.dev.verify-service.example/",
            ".{3}-.{5}$"));
    environments.put(
        Environment.DEV0,
        new ServerEnvironment(
            "DV0",
            "https://api.dev0.verify-service.example/",
            "wss://ai.dev0.verify-service.example/ws/v1",
            "https://ai.dev0.verify-service.example/",
            ".{3}-.{5}$"));
    environments.put(
        Environment.DEV1,
        new ServerEnvironment(
            "DV1",
            "https://api.dev1.verify-service.example/",
            "wss://ai.dev1.verify-service.example/ws/v1",
            "https://ai.dev1.verify-service.example/",
            ".{3}-.{5}$"));
    environments.put(
        Environment.DEV2,
        new ServerEnvironment(
            "DV2",
            "https://api.dev2.verify-service.example/",
            "wss://ai.dev2.verify-service.example/ws/v1",
            "https://ai.dev2.verify-service.example/",
            ".{3}-.{5}$"));
    environments.put(
        Environment.DEV3,
        new ServerEnvironment(
            "DV3",
            "https://api.dev3.verify-service.example/",
            "wss://ai.dev3.verify-service.example/ws/v1",
            "https://ai.dev3.verify-service.example/",
            ".{3}-.{5}$"));
    environments.put(
        Environment.DEV4,
        new ServerEnvironment(
            "DV4",
            "https://api.dev4.verify-service.example/",
            "wss://ai.dev4.verify-service.example/ws/v1",
            "https://ai.dev4.verify-service.example/",
            ".{3}-.{5}$"));
    environments.put(
        Environment.DEV5,
        new ServerEnvironment(
            "DV5",
            "https://api.dev5.verify-service.example/",
            "wss://ai.dev5.verify-service.example/ws/v1",
            "https://ai.dev5.verify-service.example/",
            ".{3}-.{5}$"));
    environments.put(
        Environment.SG1,
        new ServerEnvironment(
            "SG1",
            "https://api.staging1.verify-service.example/",
            "wss://ai.staging1.verify-service.example/ws/v1",
            "https://ai.staging1.verify-service.example/",
            ".{3}-.{5}$"));
    // TEST and the last entry share the name "TST", and TEST is tried first. "TST-ABCDE" therefore
    // selects TEST, while "TST-ABCDEF-GH" fails TEST's nine-character pattern and goes on to the
    // last entry, whose pattern needs thirteen characters.
    environments.put(
        Environment.TEST,
        new ServerEnvironment(
            "TST",
            "https://api.test.verify-service.example/",
            "wss://ai.test.verify-service.example/ws/v1",
            "https://ai.test.verify-service.example/",
            ".{3}-.{5}$"));
    environments.put(
        Environment.TEST3,
        new ServerEnvironment(
            "TS3",
            "https://api.test3.verify-service.example/",
            "wss://ai.test3.verify-service.example/ws/v1",
            "https://ai.test3.verify-service.example/",
            ".{3}-.{5}$"));
    // LIVE has an empty name, so the table loop skips it and it is reached only as the final
    // fallback.
    environments.put(
        Environment.LIVE,
        new ServerEnvironment(
            "",
            "https://api.verify-service.example/",
            "wss://ai.verify-service.example/ws/v1",
            "https://ai.verify-service.example/",
            ".{3}-.{5}$"));
    environments.put(
        Environment.INTRUM,
        new ServerEnvironment(
            "INT",
            "https://api.partner-check.example",
            "wss://ai.partner-check.example/ws/v1",
            "https://ai.partner-check.example/",
            ".{3}-.{6}-.{2}$"));
    environments.put(
        Environment.INTRUM_TEST,
        new ServerEnvironment(
            "TST",
            "https://api.test.partner-check.example",
            "wss://ai.test.partner-check.example/ws/v1",
            "https://ai.test.partner-check.example/",
            ".{3}-.{6}-.{2}$"));
  }

  /**
   * Compiling here means a malformed pattern throws PatternSyntaxException on construction, which
   * for the table happens during class initialization.
   */
  public ServerEnvironment(
      String name, String restUrl, String websocketUrl, String customizationUrl, String idPattern) {
    this.name = name;
    this.restUrl = restUrl;
    this.websocketUrl = websocketUrl;
    this.customizationUrl = customizationUrl;
    this.idPattern = Pattern.compile(idPattern);
  }

  /**
   * Each call builds a new RestClient with a new HTTP client and reads the current settings id, so
   * a changed id takes effect on the next call.
   */
  public static IDnowRestInterface getRestApi() {
    return new RestClient(EndpointType.REST).restInterface;
  }

  public static IDnowRestInterface getCustomizationApi() {
    return new RestClient(EndpointType.CUSTOMIZATION).restInterface;
  }

  /**
   * findEnvironment always returns an entry, LIVE when nothing matches, and the type picks one of
   * its three URLs.
   */
  public static String getBaseUrl(String idnowId, EndpointType type) {
    return type.getUrl(findEnvironment(idnowId).getValue());
  }

  /**
   * A null id becomes empty so startsWith cannot throw. Custom environments win over built-ins,
   * are tried in list order and have no empty-name check. Each result is a new SimpleEntry.
   */
  static public Map.Entry<Environment, ServerEnvironment> findEnvironment(String idnowId) {
    if (idnowId == null) {
      idnowId = "";
    }
    // customEnvironments is read without a null check, so the settings must supply a list.
    if (!IDnowOrchestrator.settings.customEnvironments.isEmpty()) {
      for (ServerEnvironment env : IDnowOrchestrator.settings.customEnvironments) {
        if (idnowId.startsWith(env.name) && env.idPattern.matcher(idnowId).matches()) {
          return new AbstractMap.SimpleEntry<>(Environment.CUSTOM, env);
        }
      }
    }
    for (Map.Entry<Environment, ServerEnvironment> e : environments.entrySet()) {
      ServerEnvironment env = e.getValue();
      if (!env.name.isEmpty() && idnowId.startsWith(env.name) && env.idPattern.matcher(idnowId).matches()) {
        return new AbstractMap.SimpleEntry<>(e.getKey(), env);
      }
    }
    Environment e = Environment.LIVE;
    return new AbstractMap.SimpleEntry<>(e, environments.get(e));
  }

  public enum Environment {
    DEV,
    DEV0,
    DEV1,
    DEV2,
    DEV3,
    DEV4,
    DEV5,
    SG1,
    TEST,
    TEST3,
    LIVE,
    INTRUM,
    INTRUM_TEST,
    CUSTOM
  }

  /**
   * Each constant overrides getUrl to return one of the environment's three URL fields.
   */
  public enum EndpointType {
    REST {
      @Override
      public String getUrl(ServerEnvironment env) {
        return env.restUrl;
      }
    }, WEBSOCKET {
      @Override
      public String getUrl(ServerEnvironment env) {
        return env.websocketUrl;
      }
    }, CUSTOMIZATION {
      @Override
      public String getUrl(ServerEnvironment env) {
        return env.customizationUrl;
      }
    };

    abstract public String getUrl(ServerEnvironment env);
  }
}
