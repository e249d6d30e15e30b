package de.zalrarix.resources.internal
